/*
 * Callbacks that loadImage invokes when Glide reports success or failure.
 */
package com.albelio.backgrounds.parallax.presentation.features.wallpaper.binding

interface ImageHandler {
    fun onImageLoaded()
    fun onImageFailed()
}
