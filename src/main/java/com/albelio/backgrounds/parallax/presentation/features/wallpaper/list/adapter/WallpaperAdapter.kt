/*
 * Shows a mixed list of wallpapers and banners in a RecyclerView, choosing a holder type per item.
 * setItems replaces the whole list and uses WallpaperDiffUtil to send granular change
 * notifications. change lets a caller pick one item from the current list to redraw.
 */
package com.albelio.backgrounds.parallax.presentation.features.wallpaper.list.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.albelio.backgrounds.parallax.domain.models.WallpaperItem
import com.albelio.backgrounds.parallax.presentation.features.wallpaper.list.WallpaperHandler

class WallpaperAdapter(private val wallpaperHandler: WallpaperHandler) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val AD_VIEW_TYPE = 0
        private const val WALLPAPER_VIEW_TYPE = 1
    }

    private val items = mutableListOf<WallpaperItem>()
    private val wallpaperDiffUtil = WallpaperDiffUtil()

    override fun getItemCount(): Int = items.count()

    /**
     * Only WallpaperModel gets its own type; every other WallpaperItem subtype falls through to
     * the ad type.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when {
            item is WallpaperItem.WallpaperModel -> WALLPAPER_VIEW_TYPE
            else -> AD_VIEW_TYPE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == WALLPAPER_VIEW_TYPE) {
            WallpaperHolder(LayoutInflater.from(parent.context), parent, wallpaperHandler)
        } else {
            BannerHolder(LayoutInflater.from(parent.context), parent)
        }

    /**
     * The casts hold because the holder class was picked from getItemViewType for this same
     * position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is WallpaperHolder -> holder.bind(items[position] as WallpaperItem.WallpaperModel)
            is BannerHolder -> holder.bind(items[position] as WallpaperItem.BannerModel)
        }
    }

    fun itemIsBanner(position: Int): Boolean = items[position] is WallpaperItem.BannerModel

    /**
     * The old and new lists go to the diff callback first. The backing list is then replaced
     * before dispatchUpdatesTo, because RecyclerView expects the adapter data to already match the
     * notifications it receives.
     */
    fun setItems(items: List<WallpaperItem>) {
        wallpaperDiffUtil.setItems(this.items, items)
        clearAndAddItems(items)
        DiffUtil.calculateDiff(wallpaperDiffUtil).dispatchUpdatesTo(this)
    }

    private fun clearAndAddItems(items: List<WallpaperItem>) {
        if(!isEmpty()) this.items.clear()
        this.items.addAll(items)
    }

    fun isEmpty() = items.isEmpty()

    /**
     * The callback sees the current list and returns the item to refresh, or null to skip any
     * notification. The position is found with indexOf, which uses equals.
     */
    fun change(callback: (items: List<WallpaperItem>) -> WallpaperItem?) {
        callback(items)
            ?.let { items.indexOf(it) }
            ?.let { notifyItemChanged(it) }
    }
}
