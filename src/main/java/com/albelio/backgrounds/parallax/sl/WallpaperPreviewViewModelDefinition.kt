/*
 * Koin definition for WallpaperPreviewViewModel. Its five use cases are resolved by type; each
 * comes from the singles in UseCaseModuleDeclaration, so the view model shares them with other
 * consumers.
 */
package com.albelio.backgrounds.parallax.sl

import com.albelio.backgrounds.parallax.presentation.features.wallpaper.preview_new.vm.WallpaperPreviewViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val WallpaperPreviewViewModelDefinition: Scope.(DefinitionParameters) -> WallpaperPreviewViewModel =
    {
        WallpaperPreviewViewModel(
            wallpaperIncreaseDownloadUseCase = get(),
            wallpaperSetUseCase = get(),
            parallaxSetUpUseCase = get(),
            parallaxCheckUpUseCase = get(),
            wallpaperInfoWriteUseCase = get()
        )
    }
