/*
 * Binds one wallpaper row through data binding. It hands the layout the model, the shared
 * WallpaperHandler and a per-bind ImageHandler. That ImageHandler shows the lock icon only once
 * the image has loaded and the wallpaper is not activated.
 */
package com.albelio.backgrounds.parallax.presentation.features.wallpaper.list.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.albelio.backgrounds.databinding.ItemWallpaperBinding
import com.albelio.backgrounds.parallax.R
import com.albelio.backgrounds.parallax.domain.models.WallpaperItem
import com.albelio.backgrounds.parallax.presentation.base.adapter.SmartHolder
import com.albelio.backgrounds.parallax.presentation.features.wallpaper.binding.ImageHandler
import com.albelio.backgrounds.parallax.presentation.features.wallpaper.list.WallpaperHandler

class WallpaperHolder(
    inflater: LayoutInflater,
    parent: ViewGroup,
    val wallpaperHandler: WallpaperHandler
) : SmartHolder<WallpaperItem.WallpaperModel, ItemWallpaperBinding>(
    R.layout.item_wallpaper,
    inflater,
    parent
) {

    override fun bind(value: WallpaperItem.WallpaperModel) {
        binding {
            // The lock starts hidden on every bind, so a recycled holder does not keep the
            // previous item's lock while the new image loads.
            imgLock.visibility = View.GONE
            // The handler captures this bind's value, so each callback checks the activated flag
            // of the wallpaper bound at that time.
            imageHandler = object : ImageHandler {
                override fun onImageLoaded() {
                    if (value.activated) {
                        imgLock.visibility = View.GONE
                    } else {
                        imgLock.visibility = View.VISIBLE
                    }
                }

                // A failed load leaves the lock hidden, as set at the start of bind.
                override fun onImageFailed() {
                }
            }
            wallpaper = value
            handler = wallpaperHandler
        }
    }
}
