/*
 * Holds five Retrofit service proxies, each built from the Retrofit instance returned by
 * RetrofitProvider when its property is first read and reused after that.
 */
package com.albelio.backgrounds.parallax.data.network.services

import com.albelio.backgrounds.parallax.data.network.RetrofitProvider
import com.albelio.backgrounds.parallax.data.network.services.i.CategoryService
import com.albelio.backgrounds.parallax.data.network.services.i.FirebaseService
import com.albelio.backgrounds.parallax.data.network.services.i.LayoutService
import com.albelio.backgrounds.parallax.data.network.services.i.MediationService
import com.albelio.backgrounds.parallax.data.network.services.i.WallpaperService

class WallpaperServices(
    private val retrofitProvider: RetrofitProvider,
) {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first reads still create one proxy per
     * property.
     */
    val category by lazy {
        retrofitProvider.get().create(CategoryService::class.java)
    }

    val wallpaper by lazy {
        retrofitProvider.get().create(WallpaperService::class.java)
    }

    val firebase by lazy {
        retrofitProvider.get().create(FirebaseService::class.java)
    }

    val layouts by lazy {
        retrofitProvider.get().create(LayoutService::class.java)
    }

    /**
     * retrofitProvider.get() runs on first read of each property, not at construction, so a
     * provider failure surfaces at that read.
     */
    val mediation by lazy {
        retrofitProvider.get().create(MediationService::class.java)
    }
}
