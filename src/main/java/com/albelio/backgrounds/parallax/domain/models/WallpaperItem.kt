/*
 * Wallpaper list entries: WallpaperModel holds one wallpaper's data, and BannerModel is a single
 * object that marks a banner slot.
 */
package com.albelio.backgrounds.parallax.domain.models

sealed class WallpaperItem {

    data class WallpaperModel(
        val id: String,
        val miniPhotoUrl: String,
        val fullPhotoUrl: String,
        val type: String,
        val layouts: List<String>,
        val category: String,
        var activated: Boolean
    ) : WallpaperItem()

    object BannerModel : WallpaperItem()

}
