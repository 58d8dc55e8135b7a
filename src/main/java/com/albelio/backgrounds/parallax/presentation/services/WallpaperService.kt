/*
 * Sets the device wallpaper from a remote picture trimmed to the screen and then records the
 * download. set loads the image through Glide, crops it to the real display size, hands it to
 * WallpaperManager, and calls the download use case only afterwards, so a failed load or set
 * throws before the count.
 */
package com.albelio.backgrounds.parallax.presentation.services

import android.app.WallpaperManager
import android.content.Context
import android.graphics.Bitmap
import android.util.DisplayMetrics
import android.view.WindowManager

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.albelio.backgrounds.parallax.domain.features.wallpaper.WallpaperIncreaseDownloadUseCase
import com.albelio.backgrounds.parallax.domain.models.WallpaperItem
import com.albelio.backgrounds.parallax.domain.repositories.IWallpaperService

class WallpaperService(
    private val context: Context,
    private val wallpaperIncreaseDownloadUseCase: WallpaperIncreaseDownloadUseCase
) : IWallpaperService {

    /**
     * getRealMetrics includes the system bars, so the crop matches the whole physical screen; the
     * metrics are read once on first use.
     */
    private val display: DisplayMetrics by lazy {
        DisplayMetrics().also { metrics ->
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(metrics)
        }
    }

    private val wallpaperManager: WallpaperManager by lazy {
        context.getSystemService(Context.WALLPAPER_SERVICE) as WallpaperManager
    }

    private val glide: RequestManager = Glide.with(context)

    override suspend fun set(wallpaperModel: WallpaperItem.WallpaperModel) {
        wallpaperManager.setBitmap(
            glide.asBitmap().load(wallpaperModel.fullPhotoUrl)
                .centerCrop().submit().get().crop()
        )
        wallpaperIncreaseDownloadUseCase(wallpaperModel)
    }

    /**
     * Scales the bitmap to cover the screen and trims the overflow, reusing Glide's bitmap pool: a
     * 2000x1500 image on a 1080x2340 screen scales by 1.56 to 3120x2340, and the middle 1080
     * pixels of width are kept.
     */
    fun Bitmap.crop(): Bitmap {
        return TransformationUtils.centerCrop(
            Glide.get(context).bitmapPool,
            this,
            display.widthPixels,
            display.heightPixels
        )
    }

}
