/*
 * Supplies a ViewPager2 with one WallpaperFragment per category held in its own list, which set
 * replaces and clear empties. category gives the tab title for a position.
 */
package com.albelio.backgrounds.parallax.presentation.features.category.old.adapter

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.albelio.backgrounds.parallax.domain.models.CategoryModel
import com.albelio.backgrounds.parallax.presentation.features.wallpaper.list.WallpaperFragment

class CategoryAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    private val items = mutableListOf<CategoryModel>()

    /**
     * Copies the elements into its own list, so the caller's list can change without affecting the
     * pager. notifyDataSetChanged makes the pager read the count and pages again.
     */
    fun set(categories: List<CategoryModel>) {
        items.clear()
        items.addAll(categories)
        notifyDataSetChanged()
    }

    fun category(position: Int): String {
        return items[position].name
    }

    fun clear() {
        items.clear()
    }

    override fun getItemCount() = items.size

    /**
     * FragmentStateAdapter calls this only for pages that have no live or restored fragment.
     */
    override fun createFragment(position: Int): Fragment {
        Log.i("ADAPTER_FIX", "create fragment $position")
        return WallpaperFragment.create(items[position])
    }
}
