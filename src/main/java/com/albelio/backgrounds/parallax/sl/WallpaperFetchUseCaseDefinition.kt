/*
 * Koin factory for WallpaperFetchUseCase. The scope resolves its one dependency by type;
 * parameters are unused.
 */
package com.albelio.backgrounds.parallax.sl

import com.albelio.backgrounds.parallax.domain.features.wallpaper.WallpaperFetchUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object WallpaperFetchUseCaseDefinition : (Scope, DefinitionParameters) -> WallpaperFetchUseCase {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): WallpaperFetchUseCase =
        WallpaperFetchUseCase(scope.get())
}
