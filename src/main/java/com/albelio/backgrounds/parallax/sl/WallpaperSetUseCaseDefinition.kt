/*
 * Koin factory for WallpaperSetUseCase, built from one dependency that the scope resolves by type;
 * no parameters are read.
 */
package com.albelio.backgrounds.parallax.sl

import com.albelio.backgrounds.parallax.domain.features.wallpaper.WallpaperSetUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object WallpaperSetUseCaseDefinition : (Scope, DefinitionParameters) -> WallpaperSetUseCase {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): WallpaperSetUseCase =
        WallpaperSetUseCase(scope.get())
}
