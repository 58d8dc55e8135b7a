/*
 * Registers WallpaperServices as a single built from the RetrofitProvider in Koin. Resolving it
 * fails unless some loaded module declares RetrofitProvider.
 */
package com.albelio.backgrounds.parallax.sl

import com.albelio.backgrounds.parallax.data.network.RetrofitProvider
import com.albelio.backgrounds.parallax.data.network.services.WallpaperServices
import org.koin.core.definition.Definition
import org.koin.core.module.Module

internal object NetworkServicesModuleDeclaration : Function1<Module, Unit> {
  override fun invoke(module: Module) {
    val wallpaperServices: Definition<WallpaperServices> = { WallpaperServices(get<RetrofitProvider>()) }
    module.single(definition = wallpaperServices)
  }
}
