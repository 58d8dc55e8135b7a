/*
 * Wraps the parallax repository's check-up result for a wallpaper model in a Success response, so
 * callers get a ParallaxStatus through the shared use-case contract.
 */
package com.albelio.backgrounds.parallax.domain.features.parallax

import com.albelio.backgrounds.parallax.domain.base.response.Response
import com.albelio.backgrounds.parallax.domain.base.response.Success
import com.albelio.backgrounds.parallax.domain.base.usecase.UseCase
import com.albelio.backgrounds.parallax.domain.models.ParallaxStatus
import com.albelio.backgrounds.parallax.domain.models.WallpaperItem
import com.albelio.backgrounds.parallax.domain.repositories.IParallaxRepository

class ParallaxCheckUpUseCase(
    private val parallaxRepository: IParallaxRepository,
) : UseCase<WallpaperItem.WallpaperModel, ParallaxStatus>() {
    override suspend fun run(input: WallpaperItem.WallpaperModel): Response<ParallaxStatus> {
        // run itself has no try/catch, so an exception from checkUp leaves run instead of becoming
        // a Failure.
        return Success(parallaxRepository.checkUp(input))
    }
}
