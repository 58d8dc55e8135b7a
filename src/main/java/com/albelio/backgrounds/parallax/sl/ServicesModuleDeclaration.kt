/*
 * Binds IWallpaperService to a WallpaperService single, built from the startup Context and one
 * more dependency resolved by type.
 */
package com.albelio.backgrounds.parallax.sl

import com.albelio.backgrounds.parallax.domain.repositories.IWallpaperService
import com.albelio.backgrounds.parallax.presentation.services.WallpaperService

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module

internal object ServicesModuleDeclaration : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.single<IWallpaperService> { WallpaperService(androidContext(), get()) }
    }
}
