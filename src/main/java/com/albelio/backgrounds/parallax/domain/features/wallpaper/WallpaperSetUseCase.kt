/*
 * Hands a wallpaper to the wallpaper service to apply and reports the result as a Response:
 * Success with Unit on return or Failure wrapping any thrown error, so callers check the value
 * instead of catching.
 */
package com.albelio.backgrounds.parallax.domain.features.wallpaper

import com.albelio.backgrounds.parallax.domain.base.response.Failure
import com.albelio.backgrounds.parallax.domain.base.response.Response
import com.albelio.backgrounds.parallax.domain.base.response.Success
import com.albelio.backgrounds.parallax.domain.base.usecase.UseCase
import com.albelio.backgrounds.parallax.domain.models.WallpaperItem
import com.albelio.backgrounds.parallax.domain.repositories.IWallpaperService

class WallpaperSetUseCase(
    private val wallpaperService: IWallpaperService,
) : UseCase<WallpaperItem.WallpaperModel, Unit>() {
    override suspend fun run(input: WallpaperItem.WallpaperModel): Response<Unit> = try {
        wallpaperService.set(input)
        Success(Unit)
    } catch (e: Throwable) {
        Failure(e)
    }
}
