/*
 * Holds a list of items for a RecyclerView and binds each position through a SmartHolder.
 * Replacing or appending items first gives the old and new lists to the optional
 * BaseDiffUtilCallback. It then swaps the stored list and dispatches either the computed diff or a
 * full data-set change.
 */
package com.albelio.backgrounds.parallax.presentation.base.adapter

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapter<T, Binding : ViewDataBinding>(private val baseDiffUtilCallback: BaseDiffUtilCallback<T>?) :
    RecyclerView.Adapter<SmartHolder<T, Binding>>() {

    private val mutableItems = mutableListOf<T>()
    val items: List<T>
        get() = mutableItems

    fun setItems(items: List<T>) {
        // The callback copies mutableItems here, before clearAndAddItems overwrites it, so the
        // diff still sees the previous contents.
        baseDiffUtilCallback?.setItems(mutableItems, items)
        clearAndAddItems(items)
        if (baseDiffUtilCallback != null) {
            DiffUtil.calculateDiff(baseDiffUtilCallback).dispatchUpdatesTo(this)
        } else {
            notifyDataSetChanged()
        }
    }

    /**
     * The block receives the current list and returns the element to redraw, which is found by
     * equality; null redraws nothing.
     */
    fun change(block: (List<T>) -> T?) {
        val data = block(items)
        if (data != null) {
            notifyItemChanged(items.indexOf(data))
        }
    }

    /**
     * Builds the current items plus the new ones as the new list. For example, 3 existing and 2
     * added gives the diff an old size of 3 and a new size of 5.
     */
    fun addItems(items: List<T>) {
        mutableListOf<T>().also { newList ->
            newList.addAll(this.items)
            newList.addAll(items)

            baseDiffUtilCallback?.setItems(mutableItems, newList)

            clearAndAddItems(newList)
        }
        if (baseDiffUtilCallback != null) {
            DiffUtil.calculateDiff(baseDiffUtilCallback).dispatchUpdatesTo(this)
        } else {
            notifyDataSetChanged()
        }
    }

    private fun clearAndAddItems(items: List<T>) {
        if (!isEmpty()) {
            this.mutableItems.clear()
        }
        this.mutableItems.addAll(items)
    }

    fun isEmpty(): Boolean {
        return mutableItems.isEmpty()
    }

    override fun getItemCount(): Int {
        return mutableItems.size
    }

    override fun onBindViewHolder(holder: SmartHolder<T, Binding>, position: Int) {
        holder.bind(mutableItems[position])
    }

    override fun onViewAttachedToWindow(holder: SmartHolder<T, Binding>) {
        super.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: SmartHolder<T, Binding>) {
        super.onViewDetachedFromWindow(holder)
    }

}
