/*
 * Hosts the category screen. A CategoryAdapter is built from the view model's data and linked to
 * the tab layout for titles, and the paywall opens each time UserBilling.showPayWall emits while
 * the screen is resumed. A wallpaper preview is added as a child fragment tagged
 * WallpaperPreviewFragment.TAG over fragmentContainerView. The banner manager is stopped while the
 * preview is open and resumed when it closes. The view model hears about preview opens and closes,
 * and its rate signals, observed from onCreate, show dialogs on the parent fragment manager.
 */
package com.albelio.backgrounds.parallax.presentation.features.category.old.adapter

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayoutMediator
import com.albelio.backgrounds.databinding.FragmentCategoryBinding
import com.albelio.backgrounds.parallax.R
import com.albelio.backgrounds.parallax.presentation.UserBilling
import com.albelio.backgrounds.parallax.presentation.base.fragment.BaseFragment
import com.albelio.backgrounds.parallax.presentation.features.category.old.adapter.vm.CategoryViewModel
import com.albelio.backgrounds.parallax.presentation.features.main.getSelfBannerManager
import com.albelio.backgrounds.parallax.presentation.features.premium.PremiumFragment
import com.albelio.backgrounds.parallax.presentation.features.rate.FineRateDialog
import com.albelio.backgrounds.parallax.presentation.features.rate.RateDialog
import com.albelio.backgrounds.parallax.presentation.features.wallpaper.list.WallpaperOwner
import com.albelio.backgrounds.parallax.presentation.features.wallpaper.preview_new.WallpaperPreviewFragment
import com.albelio.backgrounds.parallax.presentation.utils.Event
import com.albelio.backgrounds.parallax.presentation.utils.sendEvent
import kotlinx.coroutines.flow.collect
import org.koin.androidx.viewmodel.ext.android.viewModel

class CategoryFragment : BaseFragment<FragmentCategoryBinding>(R.layout.fragment_category),
    WallpaperOwner, WallpaperPreviewFragment.Owner, RateDialog.Owner {

    private val viewModel: CategoryViewModel by viewModel()

    private lateinit var categoryAdapter: CategoryAdapter

    override fun onBindView() {
        binding {
            Event.SHOW_MAIN_SCREEN.sendEvent()

            // Keeps up to three pages on each side of the current one created, so nearby
            // categories don't reload their fragments when swiped back to.
            viewPager.offscreenPageLimit = 3

            // The adapter uses the child fragment manager and the view lifecycle, so page
            // fragments belong to this fragment and end with its view rather than with the
            // fragment.
            categoryAdapter = CategoryAdapter(childFragmentManager, viewLifecycleOwner.lifecycle).apply {
                stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.ALLOW
                set(viewModel.getData())
            }

            viewPager.adapter = categoryAdapter

            viewPager.isSaveEnabled = true

            // Tab titles are read from the adapter's list, so set must run before attach fills the
            // tabs from the current item count.
            TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                tab.text = categoryAdapter.category(position)
            }.attach()

            // Collection is paused while the view is not resumed. Each emission adds another
            // PremiumFragment on the back stack.
            viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                UserBilling.showPayWall.collect {
                    childFragmentManager.beginTransaction()
                        .replace(R.id.fragmentContainerView, PremiumFragment.create())
                        .addToBackStack(null)
                        .commit()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate with the fragment as owner because no view lifecycle exists yet,
        // so these observers outlive view recreation.
        viewModel.showRateDialog.observe(this) {
            RateDialog.create(this).show(parentFragmentManager, null)
        }

        viewModel.showFineRateDialog.observe(this) {
            FineRateDialog.create().show(parentFragmentManager, null)
        }
    }

    override fun onOpenPreviewWallpaper(wallpaperBundle: Bundle) {
        // Returns early if a preview is already shown, so repeated taps don't stack several
        // previews or stop the banner twice.
        if (childFragmentManager.findFragmentByTag(WallpaperPreviewFragment.TAG) != null) return

        getSelfBannerManager().stop()

        childFragmentManager.beginTransaction()
            .add(
                R.id.fragmentContainerView,
                WallpaperPreviewFragment.create(wallpaperBundle),
                WallpaperPreviewFragment.TAG
            )
            .commit()

        viewModel.onOpenPreviewer()
    }

    /**
     * Resumes the banner and removes the preview like onClosePreview, but doesn't tell the view
     * model that the previewer closed.
     */
    override fun onClosePreviewWallpaper() {
        getSelfBannerManager().resume()

        val fragment = childFragmentManager.findFragmentByTag(WallpaperPreviewFragment.TAG)
        if (fragment != null) {
            childFragmentManager.beginTransaction()
                .remove(fragment)
                .commit()
        }
    }

    /**
     * Notifies the view model before removing the preview fragment. If no preview is found, only
     * the banner and view model calls take effect.
     */
    override fun onClosePreview() {
        getSelfBannerManager().resume()

        viewModel.onClosePreviewer()

        val fragment = childFragmentManager.findFragmentByTag(WallpaperPreviewFragment.TAG)
        if (fragment != null) {
            childFragmentManager.beginTransaction()
                .remove(fragment)
                .commit()
        }
    }

    override fun onFineRate() {
        viewModel.onFineRate()
    }

    companion object {

        fun create(): CategoryFragment = CategoryFragment()
    }

}
