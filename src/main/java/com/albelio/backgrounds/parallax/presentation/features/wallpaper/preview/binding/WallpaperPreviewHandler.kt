/*
 * Declares the preview's two actions: going back and setting up the wallpaper.
 */
package com.albelio.backgrounds.parallax.presentation.features.wallpaper.preview.binding

interface WallpaperPreviewHandler {
    fun onBack()
    fun onSetupWallpaper()
}
