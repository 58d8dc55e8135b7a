/*
 * Koin factory for WallpaperInfoWriteUseCase. A single scope-resolved dependency is passed in, and
 * the definition parameters are ignored.
 */
package com.albelio.backgrounds.parallax.sl

import com.albelio.backgrounds.parallax.domain.features.wallpaper.info.WallpaperInfoWriteUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object WallpaperInfoWriteUseCaseDefinition : (Scope, DefinitionParameters) -> WallpaperInfoWriteUseCase {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): WallpaperInfoWriteUseCase =
        WallpaperInfoWriteUseCase(scope.get())
}
