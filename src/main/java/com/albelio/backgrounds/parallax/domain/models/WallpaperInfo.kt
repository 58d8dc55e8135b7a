/*
 * Pairs a wallpaper id with its activated flag, the value that WallpaperInfoWriteUseCase stores
 * and broadcasts.
 */
package com.albelio.backgrounds.parallax.domain.models

data class WallpaperInfo(
    val id: String,
    val activated: Boolean
)
