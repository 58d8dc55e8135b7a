/*
 * Host contract for opening a wallpaper preview from a Bundle and closing it.
 */
package com.albelio.backgrounds.parallax.presentation.features.wallpaper.list

import android.os.Bundle

interface WallpaperOwner {
    fun onOpenPreviewWallpaper(wallpaperBundle: Bundle)
    fun onClosePreviewWallpaper()
}
