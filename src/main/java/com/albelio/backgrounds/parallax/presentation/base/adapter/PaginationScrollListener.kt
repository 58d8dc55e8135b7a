/*
 * Calls a callback to load more data when a grid list is scrolled down to its last item. The
 * loading flag stops the callback from firing again until loaded() is called, and disable() stops
 * further calls for the life of the listener.
 */
package com.albelio.backgrounds.parallax.presentation.base.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PaginationScrollListener(
    var pageSize: Int,
    private val callback: () -> Unit
) :
    RecyclerView.OnScrollListener() {

    private var disable = false

    private var loading = false

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // Only downward scrolls (positive dy) are checked.
        if (dy > 0 && !disable) {
            recyclerView.layoutManager.let { layoutManager ->
                layoutManager as GridLayoutManager

                val visibleItemCount = layoutManager.childCount

                val totalItemCount: Int = layoutManager.itemCount

                val firstVisibleItemPosition: Int = layoutManager.findFirstVisibleItemPosition()

                // Example: 10 visible children starting at position 40 of 50 items gives 50 >= 50,
                // so the callback fires once.
                if (visibleItemCount + firstVisibleItemPosition >= totalItemCount && !loading) {
                    loading = true
                    callback.invoke()
                }
            }

        }
    }

    fun onCreateView() {
    }

    fun disable() {
        disable = true
    }

    fun loaded() {
        loading = false
    }

}
