/*
 * Loads pages of wallpapers from WallpaperDataSource and reports downloads to it. getWallpapers
 * maps each record to a WallpaperModel. The model's last argument is true for premium users and
 * otherwise the stored per-id flag from WallpaperInfoDataSource. increaseDownloadWallpaper sends
 * the wallpaper id together with the device's Android ID.
 */
package com.albelio.backgrounds.parallax.data.repositories

import android.content.Context
import android.provider.Settings

import com.albelio.backgrounds.parallax.data.datasources.WallpaperDataSource
import com.albelio.backgrounds.parallax.data.datasources.WallpaperInfoDataSource
import com.albelio.backgrounds.parallax.domain.features.wallpaper.NoDataAvailable
import com.albelio.backgrounds.parallax.domain.models.WallpaperItem.WallpaperModel
import com.albelio.backgrounds.parallax.domain.repositories.IWallpaperRepository
import com.albelio.backgrounds.parallax.domain.repositories.WallpaperGetParameters
import com.albelio.backgrounds.parallax.presentation.UserBilling

class WallpaperRepository(
    private val context: Context,
    private val wallpaperDataSource: WallpaperDataSource,
    private val wallpaperInfoDataSource: WallpaperInfoDataSource,
) : IWallpaperRepository {

    override suspend fun getWallpapers(params: WallpaperGetParameters): List<WallpaperModel> {
        val category = params.category
        val skip = params.skip
        val limit = params.limit

        val wallpaperDTOs =
            wallpaperDataSource.getWallpapers(category, skip, limit)
        // An empty page is signalled by NoDataAvailable rather than an empty list, so callers
        // paging with skip and limit must catch it to stop.
        if (wallpaperDTOs.isEmpty()) throw NoDataAvailable()

        return wallpaperDTOs.map {
            WallpaperModel(it.id, it.mini, it.full,
                it.type, it.layouts, it.category,
                if (UserBilling.isPremium) true
                else wallpaperInfoDataSource.get(it.id)
            )
        }
    }

    override suspend fun increaseDownloadWallpaper(wallpaperModel: WallpaperModel) {
        val id = wallpaperModel.id
        // ANDROID_ID can be null, in which case the literal None is sent as the device id.
        val deviceId = Settings.Secure
            .getString(context.contentResolver,
                Settings.Secure.ANDROID_ID)
            ?: "None"

        wallpaperDataSource.increaseDownloadWallpaper(id, deviceId)
    }

}
