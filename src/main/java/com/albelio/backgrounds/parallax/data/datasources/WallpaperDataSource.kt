/*
 * Pages through the wallpapers of a category from the wallpaper service and reports downloads back
 * to it.
 */
package com.albelio.backgrounds.parallax.data.datasources

import android.content.Context

import com.albelio.backgrounds.parallax.data.base.DataSource
import com.albelio.backgrounds.parallax.data.network.dto.WallpaperDto
import com.albelio.backgrounds.parallax.data.network.services.i.WallpaperService
import com.albelio.backgrounds.parallax.data.utils.AndroidUtils

class WallpaperDataSource(
    private val context: Context,
    private val wallpaperService: WallpaperService,
    private val userInfoDataSource: UserInfoDataSource
) : DataSource {
    /**
     * skip and limit pass straight through for paging, so skip 40 with limit 20 asks for the third
     * page of 20. The day count and the screen density are recomputed on each call.
     */
    suspend fun getWallpapers(
        category:String, skip:Int, limit:Int
    ): List<WallpaperDto> = wallpaperService.get(
        category = category,
        skip = skip,
        limit = limit,
        day = userInfoDataSource.getDaysFromFirstLaunch().toInt(),
        density = context.resources.run { AndroidUtils.density(this) }
    )

    /**
     * Sends the wallpaper id and the device id to the service's download call and discards
     * whatever it returns.
     */
    suspend fun increaseDownloadWallpaper(id:String, androidId:String) {
        wallpaperService.download(id, androidId)
    }
}
