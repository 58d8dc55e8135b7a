/*
 * Koin definition for WallpaperViewModel. The caller must pass the category string as the first
 * parameter; the other two dependencies are resolved by type.
 */
package com.albelio.backgrounds.parallax.sl

import com.albelio.backgrounds.parallax.presentation.features.wallpaper.list.vm.WallpaperViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val WallpaperViewModelDefinition: Scope.(DefinitionParameters) -> WallpaperViewModel = { (category: String) ->
    WallpaperViewModel(
        wallpaperFetchUseCase = get(),
        category = category,
        wallpaperInfoWriteUseCase = get()
    )
}
