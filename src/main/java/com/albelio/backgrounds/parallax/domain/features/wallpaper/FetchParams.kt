/*
 * Bundles a page-number flow with a fixed limit and category.
 */
package com.albelio.backgrounds.parallax.domain.features.wallpaper

import kotlinx.coroutines.flow.SharedFlow

data class FetchParams(
    val page: SharedFlow<Int>,
    val limit: Int,
    val category: String,
)
