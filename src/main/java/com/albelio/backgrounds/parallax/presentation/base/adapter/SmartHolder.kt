/*
 * Base view holder that inflates a data-binding layout and keeps the binding for subclasses. The
 * adapter calls bind with each item, and binding {} runs a block with the binding as receiver.
 */
package com.albelio.backgrounds.parallax.presentation.base.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

abstract class SmartHolder<T, Binding : ViewDataBinding>(
    @LayoutRes layoutId: Int,
    inflater: LayoutInflater,
    parent: ViewGroup,
    protected val binding: Binding = DataBindingUtil.inflate(inflater, layoutId, parent, false)
) : RecyclerView.ViewHolder(binding.root) {

    fun binding(block: Binding.() -> Unit) = binding.run(block)

    abstract fun bind(value: T)
}
