/*
 * A single suspending call that applies a WallpaperModel as the wallpaper; its Throws annotation
 * declares I/O, interruption and execution failures as checked exceptions for Java callers.
 */
package com.albelio.backgrounds.parallax.domain.repositories

import com.albelio.backgrounds.parallax.domain.models.WallpaperItem

import java.io.IOException
import java.util.concurrent.ExecutionException

interface IWallpaperService {
    @Throws(IOException::class, InterruptedException::class, ExecutionException::class)
    suspend fun set(wallpaperModel: WallpaperItem.WallpaperModel)
}
