/*
 * Makes sure each layout URL of a wallpaper has a stored file, reusing a stored path when there is
 * one, and otherwise downloading and saving the layout. It then passes the collected paths and the
 * wallpaper type to the parallax repository for setup and returns the paths.
 */
package com.albelio.backgrounds.parallax.domain.features.parallax

import com.albelio.backgrounds.parallax.common.dirtyLog
import com.albelio.backgrounds.parallax.domain.base.response.Failure
import com.albelio.backgrounds.parallax.domain.base.response.Response
import com.albelio.backgrounds.parallax.domain.base.response.Success
import com.albelio.backgrounds.parallax.domain.base.usecase.UseCase
import com.albelio.backgrounds.parallax.domain.models.WallpaperItem
import com.albelio.backgrounds.parallax.domain.repositories.ILayoutRepository
import com.albelio.backgrounds.parallax.domain.repositories.IParallaxRepository

class ParallaxSetUpUseCase(
    private val layoutRepository: ILayoutRepository,
    private val parallaxRepository: IParallaxRepository,
) : UseCase<WallpaperItem.WallpaperModel, List<String>>() {
    override suspend fun run(input: WallpaperItem.WallpaperModel): Response<List<String>> {
        return try {
            val result = mutableListOf<String>()
            // Paths are added in the same order as input.layouts, one path per URL.
            for (url in input.layouts) {
                var path = layoutRepository.get(url)

                if (path != null) result.add(path)
                else {
                    // LIVE and LIVE_LAYOUTS use the MP4 loader; any other type, including an
                    // unknown one, uses the plain layout loader.
                    path = if (input.type == "LIVE" ||
                        input.type == "LIVE_LAYOUTS"
                    ) {
                        layoutRepository.loadLayoutMp4AndSave(url)
                    } else layoutRepository.loadLayoutAndSave(url)
                    result.add(path)
                }

            }
            // setUp runs only after every layout is resolved; a throw from loading or setup is
            // logged and returned as Failure, so no partial list is returned.
            parallaxRepository.setUp(result, input.type)
            Success(result)
        } catch (e: Throwable) {
            dirtyLog("error $e")
            Failure(e)
        }
    }
}
