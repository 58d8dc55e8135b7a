/*
 * Binds a banner list row by starting a native ad load through AdNativeUtil, using the
 * item_native_ad layout.
 */
package com.albelio.backgrounds.parallax.presentation.features.wallpaper.list.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.albelio.backgrounds.databinding.ItemNativeAdBinding
import com.albelio.backgrounds.parallax.R
import com.albelio.backgrounds.parallax.domain.models.WallpaperItem
import com.albelio.backgrounds.parallax.presentation.ads.AdNativeUtil
import com.albelio.backgrounds.parallax.presentation.base.adapter.SmartHolder

class BannerHolder(inflater: LayoutInflater, parent: ViewGroup) :
    SmartHolder<WallpaperItem.BannerModel, ItemNativeAdBinding>(R.layout.item_native_ad, inflater, parent) {

    override fun bind(value: WallpaperItem.BannerModel) {
        // The banner model's fields are never read, so every bind, including the rebind of a
        // recycled holder, makes another loadAd call.
        AdNativeUtil.loadAd()
    }
}
