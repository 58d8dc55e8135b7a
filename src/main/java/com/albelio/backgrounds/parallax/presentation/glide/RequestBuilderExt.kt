package com.albelio.backgrounds.parallax.presentation.glide

import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/** Calls [onSuccess] when the resource is ready and [onFailed] when the load fails; Glide still sets the target. */
fun <T> RequestBuilder<T>.listener(onSuccess: () -> Unit, onFailed: () -> Unit): RequestBuilder<T> =
    listener(object : RequestListener<T> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<T>?, isFirstResource: Boolean): Boolean {
            onFailed()
            return false
        }

        override fun onResourceReady(resource: T, model: Any?, target: Target<T>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            onSuccess()
            return false
        }
    })
