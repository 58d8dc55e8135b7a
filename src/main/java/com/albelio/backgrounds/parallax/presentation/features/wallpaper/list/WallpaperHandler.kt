/*
 * Callbacks the wallpaper list uses to report a wallpaper click and a retry request.
 */
package com.albelio.backgrounds.parallax.presentation.features.wallpaper.list

import com.albelio.backgrounds.parallax.domain.models.WallpaperItem

interface WallpaperHandler {
    fun onClickWallpaper(wallpaper: WallpaperItem.WallpaperModel)
    fun onTryAgainFetchWallpaper()
}
