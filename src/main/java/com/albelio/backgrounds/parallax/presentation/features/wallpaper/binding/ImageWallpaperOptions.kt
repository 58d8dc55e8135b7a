/*
 * Glide settings shared by the wallpaper image and its placeholder: an 85 ms cross-fade, then a
 * center crop with 20-pixel rounded corners.
 */
package com.albelio.backgrounds.parallax.presentation.features.wallpaper.binding

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

object ImageWallpaperOptions {
    val transition: DrawableTransitionOptions =
        DrawableTransitionOptions().crossFade(85)

    /**
     * Transforms run in order, so the crop fills the view before corners are rounded.
     */
    val options: RequestOptions = RequestOptions()
        .transform(CenterCrop(), RoundedCorners(20))
}
