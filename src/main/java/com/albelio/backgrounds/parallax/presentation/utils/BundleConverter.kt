/*
 * Converts a WallpaperModel to a Bundle and back, using the model's property names as keys so both
 * directions agree on them. wallpaperBundleOf writes every field, and wallpaperFromBundle reads
 * them back with empty-string and false defaults. It returns null for a null bundle or when id,
 * miniPhotoUrl or layouts read back as null.
 */
package com.albelio.backgrounds.parallax.presentation.utils

import android.os.Bundle
import androidx.core.os.bundleOf
import com.albelio.backgrounds.parallax.common.emptyString
import com.albelio.backgrounds.parallax.domain.models.WallpaperItem.WallpaperModel

object BundleConverter {
    /**
     * Keys come from property references, so renaming a model property changes its key, and older
     * bundles then won't read back. layouts is stored as an array so that getStringArray can read
     * it.
     */
    fun wallpaperBundleOf(wallpaper: WallpaperModel) =
        bundleOf(
            WallpaperModel::id.name to wallpaper.id,
            WallpaperModel::miniPhotoUrl.name to wallpaper.miniPhotoUrl,
            WallpaperModel::fullPhotoUrl.name to wallpaper.fullPhotoUrl,
            WallpaperModel::category.name to wallpaper.category,
            WallpaperModel::layouts.name to wallpaper.layouts.toTypedArray(),
            WallpaperModel::type.name to wallpaper.type,
            WallpaperModel::activated.name to wallpaper.activated,
        )

    fun wallpaperFromBundle(bundle: Bundle?): WallpaperModel? =
        if (bundle == null) null else {
            val id = bundle.getString(WallpaperModel::id.name, emptyString())
            val miniPhotoUrl = bundle.getString(WallpaperModel::miniPhotoUrl.name, emptyString())
            val fullPhotoUrl = bundle.getString(WallpaperModel::fullPhotoUrl.name, emptyString())
            // This read has no default, so a missing layouts entry gives null and makes the whole
            // result null below.
            val layouts = bundle.getStringArray(WallpaperModel::layouts.name)
            val type = bundle.getString(WallpaperModel::type.name, emptyString())
            val activated = bundle.getBoolean(WallpaperModel::activated.name, false)
            val category = bundle.getString(WallpaperModel::category.name, emptyString())

            if (id != null && miniPhotoUrl != null && layouts != null) {
                WallpaperModel(
                    id = id,
                    miniPhotoUrl = miniPhotoUrl,
                    fullPhotoUrl = fullPhotoUrl,
                    type = type,
                    layouts = layouts.toList(),
                    category = category,
                    activated = activated,
                )
            } else {
                null
            }
        }
}
