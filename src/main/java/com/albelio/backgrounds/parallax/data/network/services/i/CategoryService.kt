/*
 * Retrofit call that fetches category DTOs, sending device capability flags, a day number and a
 * push flag as query parameters.
 */
package com.albelio.backgrounds.parallax.data.network.services.i

import com.albelio.backgrounds.parallax.data.network.dto.CategoryDto
import retrofit2.http.GET
import retrofit2.http.Query

interface CategoryService {

    @GET("category")
    suspend fun get(@Query("accelerometer") accelerometer: Boolean, @Query("wallpaper_manager") wallpaperManager: Boolean, @Query("day") day: Int, @Query("push") push: Boolean): List<CategoryDto>
}
