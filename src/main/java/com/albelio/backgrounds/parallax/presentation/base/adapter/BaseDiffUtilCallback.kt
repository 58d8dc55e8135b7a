/*
 * Keeps the old and new lists for DiffUtil and reports their sizes; subclasses compare entries
 * through oldItems and newItems. setItems must run before each diff, because both lists start
 * empty.
 */
package com.albelio.backgrounds.parallax.presentation.base.adapter

import androidx.recyclerview.widget.DiffUtil

abstract class BaseDiffUtilCallback<T> : DiffUtil.Callback() {
    private val mutableOldItems = mutableListOf<T>()
    protected val oldItems: List<T>
        get() = mutableOldItems

    private val mutableNewItems = mutableListOf<T>()
    protected val newItems: List<T>
        get() = mutableNewItems

    /**
     * Copies both lists, so later changes to the adapter's list leave this snapshot unchanged.
     */
    fun setItems(oldItems: List<T>, newItems: List<T>) {
        mutableOldItems.clear()
        mutableOldItems.addAll(oldItems)
        mutableNewItems.clear()
        mutableNewItems.addAll(newItems)
    }

    override fun getOldListSize(): Int = this.mutableOldItems.size

    override fun getNewListSize(): Int = this.mutableNewItems.size
}
