/*
 * Fetches the category list from the category service, attaching two boolean device checks from
 * AndroidUtils and the number of whole days since first launch taken from UserInfoDataSource.
 */
package com.albelio.backgrounds.parallax.data.datasources

import android.content.Context

import com.albelio.backgrounds.parallax.data.base.DataSource
import com.albelio.backgrounds.parallax.data.network.dto.CategoryDto
import com.albelio.backgrounds.parallax.data.network.services.i.CategoryService
import com.albelio.backgrounds.parallax.data.utils.AndroidUtils

class CategoryDataSource(
    private val context: Context,
    private val categoryService: CategoryService,
    private val userInfoDataSource: UserInfoDataSource)
    : DataSource {

    /**
     * The push flag is passed through unchanged, while day is recomputed on every call and
     * narrowed from Long with toInt, so the same request grows its day value as the install ages.
     */
    suspend fun requestCategories(
        push:Boolean
    ): List<CategoryDto> = categoryService.get(
        accelerometer = AndroidUtils.isRotationVectorAvailable(context),
        wallpaperManager = AndroidUtils.isWallpaperManagerAvailable(context),
        day = userInfoDataSource.getDaysFromFirstLaunch().toInt(),
        push = push,
    )
}
