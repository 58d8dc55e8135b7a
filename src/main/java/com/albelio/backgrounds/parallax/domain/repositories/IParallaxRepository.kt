/*
 * Parallax contract: one call sets up a list of layout strings with a type, and another checks a
 * WallpaperModel and reports a ParallaxStatus.
 */
package com.albelio.backgrounds.parallax.domain.repositories

import com.albelio.backgrounds.parallax.domain.models.ParallaxStatus
import com.albelio.backgrounds.parallax.domain.models.WallpaperItem

interface IParallaxRepository {
    suspend fun setUp(layouts: List<String>, type: String)
    suspend fun checkUp(wallpaperModel: WallpaperItem.WallpaperModel): ParallaxStatus
}
