/*
 * Tells DiffUtil how to match old and new wallpaper list entries, using the old and new lists held
 * by BaseDiffUtilCallback.
 */
package com.albelio.backgrounds.parallax.presentation.features.wallpaper.list.adapter

import com.albelio.backgrounds.parallax.domain.models.WallpaperItem
import com.albelio.backgrounds.parallax.presentation.base.adapter.BaseDiffUtilCallback

class WallpaperDiffUtil : BaseDiffUtilCallback<WallpaperItem>() {
    /**
     * Only wallpaper-to-wallpaper pairs with equal id count as the same item. Banners never match,
     * so they are reported as removed and reinserted on each diff.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val newItem = newItems[newItemPosition]
        val oldItem = oldItems[oldItemPosition]

        return when {
            oldItem is WallpaperItem.WallpaperModel && newItem is WallpaperItem.WallpaperModel -> {
                oldItem.id == newItem.id
            }
            else -> false
        }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val newItem = newItems[newItemPosition]
        val oldItem = oldItems[oldItemPosition]

        return when {
            oldItem is WallpaperItem.WallpaperModel && newItem is WallpaperItem.WallpaperModel -> {
                // The whole models are compared with ==, so a change in any field that equals
                // checks, such as activated, rebinds that row.
                oldItem == newItem
            }
            else -> true
        }
    }
}
