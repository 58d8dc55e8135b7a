/*
 * Helpers the wallpaper tests share for reaching MainActivity's views: opening the first category,
 * the list and its adapter, a row's view, the preview fragment's view, and visibility checks and
 * taps by view id. They read views without waiting, so callers poll with waitFor whenever a row or
 * the preview may not be there yet.
 */
package com.albelio.backgrounds.parallax.presentation.features.wallpaper

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.albelio.backgrounds.parallax.R
import com.albelio.backgrounds.parallax.presentation.ScreenTestApp.idle
import com.albelio.backgrounds.parallax.presentation.features.category.tab_vertical.CategoryVerticalFragment
import com.albelio.backgrounds.parallax.presentation.features.main.MainActivity
import com.albelio.backgrounds.parallax.presentation.features.wallpaper.list.adapter.WallpaperAdapter
import com.albelio.backgrounds.parallax.presentation.features.wallpaper.preview_new.WallpaperPreviewFragment

/** The main screen (default navigation) with the "Nature" card tapped: that category's wallpaper list. */
fun MainActivity.openNature(): MainActivity {
    (supportFragmentManager.findFragmentById(R.id.hostFragment) as CategoryVerticalFragment)
        .binding.rvCategories.getChildAt(0).performClick()
    // idle lets the navigation to the list run before the caller looks for the list.
    idle()
    return this
}

fun MainActivity.list(): RecyclerView = findViewById(R.id.listWallpapers)

fun MainActivity.adapter() = list().adapter as WallpaperAdapter

/**
 * Null while that row is not laid out.
 */
fun MainActivity.item(position: Int): View? = list().findViewHolderForAdapterPosition(position)?.itemView

/**
 * Null while no preview fragment is added or it has no view.
 */
fun MainActivity.preview(): View? = supportFragmentManager.findFragmentByTag(WallpaperPreviewFragment.TAG)?.view

/**
 * Only VISIBLE counts; INVISIBLE and GONE both give false, and an id missing from the view fails
 * with an exception.
 */
fun View.shows(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

fun View.tap(id: Int) = findViewById<View>(id).performClick()
