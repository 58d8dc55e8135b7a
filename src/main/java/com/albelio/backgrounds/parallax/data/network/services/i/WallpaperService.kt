/*
 * Retrofit calls for wallpapers: one pages through a category's list and one records a download.
 */
package com.albelio.backgrounds.parallax.data.network.services.i

import com.albelio.backgrounds.parallax.data.network.dto.WallpaperDto
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface WallpaperService {

    @GET("downloads")
    suspend fun download(
        @Query("id") id: String,
        @Query("androidId") androidId: String
    )

    /**
     * Pages by offset: skip counts items already loaded and limit caps the page size, while the
     * display density goes in a header.
     */
    @GET("get")
    suspend fun get(
        @Query("category") category: String,
        @Query("skip") skip: Int,
        @Query("limit") limit: Int,
        @Query("day") day: Int,
        @Header("X-Display") density: String
    ): List<WallpaperDto>

}
