/*
 * Wallpaper contract: fetch a slice of WallpaperItem entries selected by WallpaperGetParameters,
 * and record a download for one WallpaperModel.
 */
package com.albelio.backgrounds.parallax.domain.repositories

import com.albelio.backgrounds.parallax.domain.models.WallpaperItem

interface IWallpaperRepository {
    suspend fun getWallpapers(params: WallpaperGetParameters): List<WallpaperItem>
    suspend fun increaseDownloadWallpaper(wallpaperModel: WallpaperItem.WallpaperModel)
}
