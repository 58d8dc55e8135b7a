/*
 * Stores wallpaper renderer settings in a shared preferences store and decides whether a wallpaper
 * can be applied on this device. checkUp records whether a rotation vector sensor exists under
 * isParallaxSupported. It returns an error status when the wallpaper manager is missing, or when a
 * layered wallpaper needs that sensor. setUp then writes the sample description and the isParallax
 * flag, and that flag reads the stored support value, so checkUp should run first for the flag to
 * match the device.
 */
package com.albelio.backgrounds.parallax.data.repositories

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

import com.prisanex.parallax.preferences.ParallaxPreferenceManager
import com.albelio.backgrounds.parallax.data.datasources.ToastDataSource
import com.albelio.backgrounds.parallax.data.utils.AndroidUtils
import com.albelio.backgrounds.parallax.domain.models.ParallaxException
import com.albelio.backgrounds.parallax.domain.models.ParallaxStatus
import com.albelio.backgrounds.parallax.domain.models.WallpaperItem
import com.albelio.backgrounds.parallax.domain.repositories.IParallaxRepository

class ParallaxRepository(
    private val context: Context,
    private val toastDataSource: ToastDataSource,
) : IParallaxRepository {

    private val preferences: SharedPreferences =
        ParallaxPreferenceManager.get(context)

    /**
     * Every construction resets range to 10, overwriting any value stored earlier.
     */
    init {
        preferences.edit().putInt("range", 10).apply()
    }

    override suspend fun setUp(layouts: List<String>, type: String) {
        preferences.edit {
            when (type) {
                "LIVE" -> {
                    putString("sample", "video: ${layouts.toSpacesString()}")
                }
                // The renderer reads the first part as the video and the second as image layers.
                "LIVE_LAYOUTS" -> {
                    // Needs a non-empty list, since first() throws on an empty one; for [v, a, b]
                    // the video part is v, and a and b go through toSpacesString as sample layers.
                    putString("sample", "video: ${layouts.first()}, sample: ${layouts.drop(1).toSpacesString()}")
                }
                else -> {
                    putString("sample", "sample: ${layouts.toSpacesString()}")
                }
            }

            // isParallax is true only for LAYOUTS and LIVE_LAYOUTS and only when the last checkUp
            // stored sensor support; before any checkUp the default true is used.
            val parallaxType = type == "LAYOUTS"
                    || type == "LIVE_LAYOUTS"
            putBoolean(
                "isParallax",
                parallaxType && preferences.getBoolean("isParallaxSupported", true)
            )
        }
    }

    override suspend fun checkUp(wallpaperModel: WallpaperItem.WallpaperModel): ParallaxStatus {
        val isRotationVectorAvailable = AndroidUtils.isRotationVectorAvailable(context)

        preferences.edit().putBoolean(
            "isParallaxSupported",
            isRotationVectorAvailable
        ).apply()

        if (!AndroidUtils.isWallpaperManagerAvailable(context)) {
            // SIMPLE wallpapers get no toast, and every other type gets the not-supported toast.
            return ParallaxStatus.Error(
                parallaxException = ParallaxException.CLWServiceUnavailable,
                toastUi = when (wallpaperModel.type) {
                    "SIMPLE" -> null
                    else -> toastDataSource.toastNotSupportedForType(
                        wallpaperModel.type, wallpaperModel.category
                    )
                }
            )
        }

        // Only layered types need the rotation sensor, so LIVE and SIMPLE reach Success here even
        // without it.
        if (wallpaperModel.type == "LAYOUTS"
            || wallpaperModel.type == "LIVE_LAYOUTS"
        ) {
            if (!isRotationVectorAvailable) {
                return ParallaxStatus.Error(
                    ParallaxException.RVSUnavailable,
                    toastUi = toastDataSource.toastNotSupportedForType(
                        wallpaperModel.type, wallpaperModel.category
                    )
                )
            }
        }

        return ParallaxStatus.Success
    }

}
