/*
 * Passes wallpaper activation state to WallpaperInfoDataSource: addData stores a WallpaperInfo's
 * activated flag under its id, and getData(id) reads that flag back.
 */
package com.albelio.backgrounds.parallax.data.repositories

import com.albelio.backgrounds.parallax.data.datasources.WallpaperInfoDataSource
import com.albelio.backgrounds.parallax.domain.models.WallpaperInfo
import com.albelio.backgrounds.parallax.domain.repositories.IWallpaperInfoRepository

class WallpaperInfoRepository(
    private val wallpaperInfoDataSource: WallpaperInfoDataSource,
) : IWallpaperInfoRepository {

    override fun getData() {}

    override fun addData(input: WallpaperInfo) {
        wallpaperInfoDataSource.write(
            id = input.id,
            status = input.activated
        )
    }

    fun getData(id: String): Boolean = wallpaperInfoDataSource.get(id)

}
