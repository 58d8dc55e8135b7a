/*
 * Carries one required Bundle argument for the wallpaper preview screen through navigation.
 * toBundle nests it under the "wallpaperBundle" key of a new Bundle, and fromBundle reads that
 * same key back, so the two key strings must match. fromBundle throws IllegalArgumentException
 * when the key is absent or holds null.
 */
package com.albelio.backgrounds.parallax.presentation.features.wallpaper.preview

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class WallpaperPreviewFragmentArgs(
    val wallpaperBundle: Bundle
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Bundle implements Parcelable, so this branch is taken and the Serializable and exception
        // branches are not reached for this type.
        if (Parcelable::class.java.isAssignableFrom(Bundle::class.java)) {
            result.putParcelable("wallpaperBundle", this.wallpaperBundle as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Bundle::class.java)) {
            result.putSerializable("wallpaperBundle", this.wallpaperBundle as Serializable)
        } else {
            throw UnsupportedOperationException(Bundle::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WallpaperPreviewFragmentArgs {
            // Sets the class loader used for unparcelling stored values before the key is read.
            bundle.classLoader = WallpaperPreviewFragmentArgs::class.java.classLoader
            val __wallpaperBundle : Bundle?
            if (bundle.containsKey("wallpaperBundle")) {
                if (Parcelable::class.java.isAssignableFrom(Bundle::class.java) ||
                        Serializable::class.java.isAssignableFrom(Bundle::class.java)) {
                    __wallpaperBundle = bundle.get("wallpaperBundle") as Bundle?
                } else {
                    throw UnsupportedOperationException(Bundle::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected like a missing key, which keeps
                // the property non-null.
                if (__wallpaperBundle == null) {
                    throw IllegalArgumentException("Argument \"wallpaperBundle\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"wallpaperBundle\" is missing and does not have an android:defaultValue")
            }
            return WallpaperPreviewFragmentArgs(__wallpaperBundle)
        }
    }
}
