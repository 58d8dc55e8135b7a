/*
 * Koin factory for WallpaperIncreaseDownloadUseCase. It hands the constructor one dependency
 * looked up in the scope by type and reads no parameters.
 */
package com.albelio.backgrounds.parallax.sl

import com.albelio.backgrounds.parallax.domain.features.wallpaper.WallpaperIncreaseDownloadUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object WallpaperIncreaseDownloadUseCaseDefinition : (Scope, DefinitionParameters) -> WallpaperIncreaseDownloadUseCase {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): WallpaperIncreaseDownloadUseCase =
        WallpaperIncreaseDownloadUseCase(scope.get())
}
