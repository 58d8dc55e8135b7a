/*
 * Builds the NavDirections for the to_wallpaperPreview action, passing the given bundle on as a
 * single argument.
 */
package com.albelio.backgrounds.parallax.presentation.features.category.old.adapter

import android.os.Bundle
import androidx.navigation.NavDirections
import com.albelio.backgrounds.parallax.R

class CategoryFragmentDirections private constructor() {
    private data class ToWallpaperPreview(val wallpaperBundle: Bundle) : NavDirections {
        override fun getActionId(): Int = R.id.to_wallpaperPreview

        override fun getArguments(): Bundle {
            // A new Bundle is made on each call. The nested bundle is stored with putParcelable
            // under the key "wallpaperBundle", which the destination must read.
            val result = Bundle()
            result.putParcelable("wallpaperBundle", wallpaperBundle)
            return result
        }
    }

    companion object {
        fun toWallpaperPreview(wallpaperBundle: Bundle): NavDirections {
            return ToWallpaperPreview(wallpaperBundle)
        }
    }

}
