/*
 * Wallpaper record read with kotlinx.serialization; no property has a default, so input lacking
 * any field fails to decode.
 */
package com.albelio.backgrounds.parallax.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class WallpaperDto(
    val id: String,
    val mini: String,
    val full: String,
    val type: String,
    val category: String,
    val layouts: List<String>
)
