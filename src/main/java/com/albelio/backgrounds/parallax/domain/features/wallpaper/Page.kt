/*
 * Sealed states of a paged wallpaper list: initial, loading, loaded items with a page count, or a
 * failure holding its error.
 */
package com.albelio.backgrounds.parallax.domain.features.wallpaper

import com.albelio.backgrounds.parallax.domain.models.WallpaperItem

sealed class Page {
    object Init : Page()
    object Loading : Page()
    data class Data(
        val items: List<WallpaperItem>,
        val paginationPageCount: Int,
    ) : Page()

    data class Failure(val error: Throwable) : Page()
}
