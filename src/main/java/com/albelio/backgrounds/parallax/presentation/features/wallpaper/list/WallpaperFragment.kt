/*
 * Shows a paginated three-column grid of wallpapers for the category passed through create's
 * arguments. onBindView sets up the toolbar and grid, and onObservable routes the view model's
 * page states to the adapter, the scroll listener and the progress and error views. The scroll
 * listener asks for the next page near the end of the list; each Data page re-arms it, and a
 * NoDataAvailable failure turns it off. Wallpaper clicks come back through WallpaperHandler and go
 * on to the WallpaperOwner found in onAttach.
 */
package com.albelio.backgrounds.parallax.presentation.features.wallpaper.list

import android.content.Context
import android.content.res.ColorStateList
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.albelio.backgrounds.databinding.FragmentWallpaperBinding
import com.albelio.backgrounds.parallax.R
import com.albelio.backgrounds.parallax.common.dirtyLog
import com.albelio.backgrounds.parallax.domain.features.wallpaper.NoDataAvailable
import com.albelio.backgrounds.parallax.domain.features.wallpaper.Page
import com.albelio.backgrounds.parallax.domain.models.CategoryModel
import com.albelio.backgrounds.parallax.domain.models.WallpaperItem
import com.albelio.backgrounds.parallax.presentation.ads.showFastInterstitialAd
import com.albelio.backgrounds.parallax.presentation.base.adapter.PaginationScrollListener
import com.albelio.backgrounds.parallax.presentation.base.fragment.BaseFragment
import com.albelio.backgrounds.parallax.presentation.features.premium.PremiumFragment
import com.albelio.backgrounds.parallax.presentation.features.wallpaper.list.adapter.WallpaperAdapter
import com.albelio.backgrounds.parallax.presentation.features.wallpaper.list.vm.WallpaperViewModel
import com.albelio.backgrounds.parallax.presentation.utils.BundleConverter
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class WallpaperFragment : BaseFragment<FragmentWallpaperBinding>(R.layout.fragment_wallpaper),
    WallpaperHandler {

    /**
     * Set in onAttach, so openPreviewWallpaper relies on onAttach having run first.
     */
    private lateinit var wallpaperOwner: WallpaperOwner

    /**
     * The adapter receives this fragment as its WallpaperHandler.
     */
    private val wallpaperAdapter = WallpaperAdapter(this)

    /**
     * Koin builds the view model with category(), which reads the arguments, so the arguments must
     * be set before first access, as create does.
     */
    val viewModel: WallpaperViewModel by viewModel { parametersOf(category()) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The owner is the target fragment if it implements WallpaperOwner, else the nearest
        // ancestor fragment that does, else the activity; if none qualifies, attaching throws.
        wallpaperOwner = targetFragment as? WallpaperOwner ?: run {
            var fragment: Fragment = this
            while (fragment.parentFragment != null) {
                fragment = fragment.requireParentFragment()
                if (fragment is WallpaperOwner) {
                    return@run fragment
                }
            }
            return@run activity as? WallpaperOwner
        }
            ?: throw IllegalStateException("No targetFragment, neither parentFragment (or activity) implements listener ${WallpaperOwner::class.java.simpleName}")
    }

    /**
     * The initial value is replaced by each Data page's paginationPageCount in onObservable.
     */
    private val paginationScrollListener = PaginationScrollListener(25) {
        dirtyLog("fetch")
        viewModel.fetchNextPage()
    }

    override fun onBindView() = binding {
        // Hidden unless create was called with isWithToolbar = true.
        toolbar.isVisible = requireArguments().getBoolean(ARG_IS_WITH_TOOLBAR)
        toolbar.setNavigationOnClickListener {
            showFastInterstitialAd()
            requireActivity().onBackPressed()
        }
        toolbar.setNavigationIconColor(ContextCompat.getColor(requireContext(), R.color.white))
        toolbar.setOnMenuItemClickListener {
            openPayWall()
            true
        }
        toolbar.title = category()
        btnTryAgain.setOnClickListener { onTryAgainFetchWallpaper() }
        listWallpapers.adapter = wallpaperAdapter
        // The cast requires the layout to declare a GridLayoutManager for this list, or it throws
        // ClassCastException.
        with(listWallpapers.layoutManager as GridLayoutManager) {
            spanCount = 3
            // A banner returns 3, the full span count, so it fills a row alone, while three
            // wallpapers share a row; change both numbers together.
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int =
                    when (wallpaperAdapter.itemIsBanner(position)) {
                        true -> 3
                        else -> 1
                    }
            }
        }
        listWallpapers.setHasFixedSize(true)
        listWallpapers.addOnScrollListener(paginationScrollListener)
    }

    private fun openPayWall() {
        // Replaces the hostFragment container's content and adds to the back stack, so back
        // returns to this list.
        parentFragmentManager.beginTransaction().replace(R.id.hostFragment, PremiumFragment.create())
            .addToBackStack(null).commit()
    }

    override fun onObservable() {
        viewModel.wallpapersLiveData.observe(viewLifecycleOwner) {
            if (it is Page.Data) {
                setSuccessScreenState()
                wallpaperAdapter.setItems(it.items)
                // The page size is updated before loaded() so the next trigger uses the new count.
                paginationScrollListener.pageSize = it.paginationPageCount
                paginationScrollListener.loaded()
            } else if (it is Page.Failure) {
                // NoDataAvailable is taken as the end of the list: no error is shown and
                // pagination stops asking for pages.
                if (it.error is NoDataAvailable) {
                    setSuccessScreenState()
                    paginationScrollListener.disable()
                } else {
                    // Other failures show the error container, whose try-again button calls
                    // fetchCurrentPage.
                    setErrorScreenState()
                }
            } else if (it is Page.Loading) {
                setLoadingScreenState()
            }
        }
        // Only the first WallpaperModel with a matching id gets the new activated flag; if none is
        // listed, nothing changes.
        viewModel.wallpaperUpdateLiveData.observe(viewLifecycleOwner) { updatedWallpaper ->
            wallpaperAdapter.change {
                it.firstOrNull {
                    it is WallpaperItem.WallpaperModel && it.id == updatedWallpaper.id
                }?.also {
                    (it as WallpaperItem.WallpaperModel).activated = updatedWallpaper.activated
                }
            }
        }
        viewModel.isPremium().observe(viewLifecycleOwner) {
            // Clearing first keeps repeated emissions from inflating the menu twice; only
            // non-premium users get the menu that opens the paywall.
            binding.toolbar.menu.clear()
            if (!it) {
                binding.toolbar.inflateMenu(R.menu.menu_wallpaper)
            }
        }
    }

    private fun setLoadingScreenState() = binding {
        circularProgressBar.isVisible = true
        errorContainer.isVisible = false
    }


    private fun setSuccessScreenState() {
        // Only the progress bar changes; errorContainer keeps whatever the previous state set.
        binding().circularProgressBar.isVisible = false
    }

    private fun setErrorScreenState() = binding {
        circularProgressBar.isVisible = false
        errorContainer.isVisible = true
    }

    override fun onClickWallpaper(wallpaper: WallpaperItem.WallpaperModel) {
        // The lambda is empty, so the preview opens straight away without waiting on the ad.
        showFastInterstitialAd{}
        openPreviewWallpaper(wallpaper=wallpaper)
    }

    override fun onTryAgainFetchWallpaper() {
        // Retries the current page rather than advancing, since the failed page was never loaded.
        viewModel.fetchCurrentPage()
    }


    private fun openPreviewWallpaper(wallpaper: WallpaperItem.WallpaperModel) {
        wallpaperOwner.onOpenPreviewWallpaper(BundleConverter.wallpaperBundleOf(wallpaper))
    }

    /**
     * Throws if ARG_CATEGORY is missing; create always sets it.
     */
    fun category(): String =
        requireArguments().getString(ARG_CATEGORY)
            ?: throw IllegalStateException("category can't be null")

    companion object {

        private const val ARG_CATEGORY = "ARG_CATEGORY"
        private const val ARG_IS_WITH_TOOLBAR = "ARG_IS_WITH_TOOLBAR"

        // Only the category's name goes into the arguments.
        fun create(category: CategoryModel, isWithToolbar: Boolean = false) = WallpaperFragment().apply {
            arguments = bundleOf(
                ARG_CATEGORY to category.name,
                ARG_IS_WITH_TOOLBAR to isWithToolbar
            )
        }

    }


}
/**
 * Other children, such as the title view, are skipped.
 */
fun Toolbar.setNavigationIconColor(@ColorInt color: Int) {
    // Tints every image button among the toolbar's children, which includes the navigation button
    children.forEach {
        if (it is AppCompatImageButton) {
            it.imageTintList = ColorStateList.valueOf(color)
            it.refreshDrawableState()
        }
    }
}
