/*
 * Query values for fetching wallpapers: a category, plus a skip offset and a limit count.
 */
package com.albelio.backgrounds.parallax.domain.repositories

data class WallpaperGetParameters(
    val category: String,
    val skip: Int,
    val limit: Int,
)
