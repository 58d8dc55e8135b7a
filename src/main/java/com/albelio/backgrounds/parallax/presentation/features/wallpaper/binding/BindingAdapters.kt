/*
 * Loads a URL into an ImageView from data-binding layouts with Glide. It cross-fades the image in
 * over a local placeholder thumbnail and tells an optional ImageHandler whether the load succeeded
 * or failed.
 */
package com.albelio.backgrounds.parallax.presentation.features.wallpaper.binding

import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.albelio.backgrounds.parallax.R
import com.albelio.backgrounds.parallax.presentation.glide.listener

/**
 * Both attributes are required by default, so a layout must set them together for this adapter to
 * apply.
 */
@BindingAdapter(value = ["urlImage", "attachImageListener"])
fun ImageView.loadImage(url: String?, imageHandler: ImageHandler? = null) {
    // A null URL starts no request and leaves the view as it is.
    if (url != null) {
        Glide.with(this)
            .load(url)
            .transition(ImageWallpaperOptions.transition)
            .listener(
                onSuccess = {
                    imageHandler?.onImageLoaded()
                },
                onFailed = {
                    imageHandler?.onImageFailed()
                }
            )
            .apply(ImageWallpaperOptions.options)
            .thumbnail(
                Glide.with(this)
                    .load(R.drawable.placeholder)
                    .apply(ImageWallpaperOptions.options)
            )
            .into(this)
    }
}
