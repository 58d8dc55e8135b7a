/*
 * Shows a vertical list of wallpaper categories, opens a category's wallpaper list when a row is
 * tapped, and hosts the wallpaper preview overlay on top of it. Categories come from the injected
 * repository and fill a FastAdapter list. A tap shows an interstitial ad and then replaces this
 * screen with a WallpaperFragment. The view model's LiveData drives the rate dialogs and a premium
 * offer card. The banner manager is stopped while this list or the preview is showing and resumed
 * when the user leaves either of them.
 */
package com.albelio.backgrounds.parallax.presentation.features.category.tab_vertical

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.binding.BindingViewHolder
import com.mikepenz.fastadapter.listeners.ClickEventHook
import com.albelio.backgrounds.databinding.FragmentCategoryVerticalBinding
import com.albelio.backgrounds.databinding.ItemCategoryBinding
import com.albelio.backgrounds.parallax.R
import com.albelio.backgrounds.parallax.domain.models.CategoryModel
import com.albelio.backgrounds.parallax.domain.models.PremiumSub
import com.albelio.backgrounds.parallax.domain.repositories.ICategoryRepository
import com.albelio.backgrounds.parallax.presentation.ads.AdNativeUtil
import com.albelio.backgrounds.parallax.presentation.ads.showFastInterstitialAd
import com.albelio.backgrounds.parallax.presentation.base.fragment.BaseFragment
import com.albelio.backgrounds.parallax.presentation.features.category.old.adapter.vm.CategoryViewModel
import com.albelio.backgrounds.parallax.presentation.features.category.tab_vertical.item.CategoryItem
import com.albelio.backgrounds.parallax.presentation.features.main.getSelfBannerManager
import com.albelio.backgrounds.parallax.presentation.features.rate.FineRateDialog
import com.albelio.backgrounds.parallax.presentation.features.rate.RateDialog
import com.albelio.backgrounds.parallax.presentation.features.wallpaper.list.WallpaperFragment
import com.albelio.backgrounds.parallax.presentation.features.wallpaper.list.WallpaperOwner
import com.albelio.backgrounds.parallax.presentation.features.wallpaper.preview_new.WallpaperPreviewFragment
import com.albelio.backgrounds.parallax.presentation.utils.Event
import com.albelio.backgrounds.parallax.presentation.utils.sendEvent
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * WallpaperFragment and WallpaperPreviewFragment get this fragment as their target fragment, and
 * the overrides at the bottom implement the owner interfaces listed here.
 */
class CategoryVerticalFragment :
    BaseFragment<FragmentCategoryVerticalBinding>(R.layout.fragment_category_vertical),
    WallpaperOwner,
    WallpaperPreviewFragment.Owner,
    RateDialog.Owner {

    companion object {
        fun create() = CategoryVerticalFragment()
    }

    private val categoryRepository: ICategoryRepository by inject()

    private val categoryItemAdapter: ItemAdapter<CategoryItem> = ItemAdapter()
    /**
     * Built when the fragment is constructed, before any view exists, so the same adapter and
     * click hook are reused each time onBindView attaches it.
     */
    private val categoryAdapter: FastAdapter<CategoryItem> = FastAdapter.with(categoryItemAdapter)
        .apply {
            addEventHook(
                object : ClickEventHook<CategoryItem>() {
                    // For category rows the whole root view becomes the click target; any other
                    // holder falls back to the hook's default lookup.
                    override fun onBind(viewHolder: RecyclerView.ViewHolder): View? {
                        return if (viewHolder is BindingViewHolder<*> && viewHolder.binding is ItemCategoryBinding) {
                            viewHolder.binding.root
                        } else {
                            super.onBind(viewHolder)
                        }
                    }

                    // Returning null for category rows means only the single root view from onBind
                    // gets the listener, so a row is not hooked twice.
                    override fun onBindMany(viewHolder: RecyclerView.ViewHolder): List<View>? {
                        return if (viewHolder is BindingViewHolder<*> && viewHolder.binding is ItemCategoryBinding) {
                            null
                        } else {
                            super.onBindMany(viewHolder)
                        }
                    }

                    override fun onClick(
                        v: View,
                        position: Int,
                        fastAdapter: FastAdapter<CategoryItem>,
                        item: CategoryItem
                    ) {
                        // The interstitial is requested before the navigation transaction runs.
                        showFastInterstitialAd()
                        onOpenWallpaper(item.model)
                    }
                })
        }

    private val viewModel: CategoryViewModel by viewModel()

    override fun onBindView() {
        binding {
            // The banner stays stopped while the category list is visible, and onOpenWallpaper
            // resumes it.
            getSelfBannerManager().stop()
            AdNativeUtil.loadAd()

            // The adapter is attached before fillCategories, so items set later by the coroutine
            // show up without reattaching.
            rvCategories.adapter = categoryAdapter

            fillCategories()
            setupListeners()
        }
    }

    private fun setupListeners() {
        binding.btnBottomLink.setOnClickListener {
            val browserIntent =
                Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.bottom_link_url)))
            startActivity(browserIntent)
        }
    }

    private fun fillCategories() {
        // The coroutine is tied to the fragment's lifecycle. ItemAdapter.set replaces the whole
        // list, so loading again does not add duplicate rows.
        lifecycleScope.launch {
            val items = CategoryItem.Factory.create(categoryRepository.getData())
            categoryItemAdapter.set(items)
        }
    }

    /**
     * Every observer uses this fragment as its lifecycle owner.
     */
    override fun onObservable() {
        viewModel.apply {
            showRateDialog.observe(this@CategoryVerticalFragment) {
                RateDialog.create(this@CategoryVerticalFragment)
                    .show(parentFragmentManager, null)
            }

            showFineRateDialog.observe(this@CategoryVerticalFragment) {
                FineRateDialog.create().show(parentFragmentManager, null)
            }

            // A null subscription is ignored, so the card keeps whatever text and click action it
            // had before.
            premiumSub.observe(this@CategoryVerticalFragment) {
                if (it != null) {
                    bindPremium(it)
                }
            }

            isPremium
                .observe(this@CategoryVerticalFragment) { premium ->
                    binding.btnBottomLink.isVisible = !premium
                    // The card appears only when the user is not premium and a subscription has
                    // already been loaded at the moment isPremium emits.
                    binding.premium.root.isVisible = !premium && viewModel.premiumSub.value != null
                }
        }
    }

    /**
     * Turns a day count into period text. For example, 364 gives period_365, and 14 gives
     * period_undefined with "14" passed in as its argument.
     */
    private fun formatPeriod(day: Int, fragment: Fragment): String {
        return when (day) {
            3 -> fragment.getString(R.string.period_3)
            7 -> fragment.getString(R.string.period_7)
            30 -> fragment.getString(R.string.period_30)
            365, 364, 363 -> fragment.getString(R.string.period_365)
            else -> fragment.getString(R.string.period_undefined, day.toString())
        }

    }

    /**
     * Sets the card subtitle from the subscription type, and for TRIAL it joins the trial length
     * and the later price on two lines. The click listener is set again on every emission, so it
     * always acts on the latest subscription.
     */
    private fun bindPremium(premiumSub: PremiumSub) {
        binding.premium.subtitle.text = when (premiumSub.type) {
            PremiumSub.Type.ONCE -> {
                getString(R.string.sub_once, premiumSub.price)

            }

            PremiumSub.Type.PERIOD -> {
                getString(
                    R.string.sub_period, premiumSub.price,
                    formatPeriod(
                        premiumSub.periodicityPaymentDay, this@CategoryVerticalFragment
                    )
                )
            }

            PremiumSub.Type.TRIAL -> {
                val trial = getString(
                    R.string.sub_trial,
                    formatPeriod(premiumSub.freePeriodDay, this@CategoryVerticalFragment)
                )
                val subTrial = getString(
                    R.string.sub_trial_desc,
                    premiumSub.price,
                    formatPeriod(
                        premiumSub.periodicityPaymentDay,
                        this@CategoryVerticalFragment
                    )
                )
                "$trial\n$subTrial"
            }
        }

        binding.premium.root.setOnClickListener {
            sendEvent(Event.CLICK_BUY_MAIN)
            viewModel.onPremiumClick(requireActivity(), premiumSub)
        }
    }


    /**
     * Restarts the banner, then swaps this screen for the category's wallpaper list. The back
     * stack entry lets Back return here.
     */
    private fun onOpenWallpaper(model: CategoryModel) {
        getSelfBannerManager().resume()

        parentFragmentManager.beginTransaction().replace(
            R.id.hostFragment,
            WallpaperFragment
                .create(model, true)
                .apply { setTargetFragment(this@CategoryVerticalFragment, 0) }
        )
            .addToBackStack(null)
            .commit()
    }

    /**
     * The tag lookup keeps a second preview from being stacked. The preview is added, not
     * replaced, so the fragment underneath stays alive. The view model is told about the preview
     * even when one already exists.
     */
    override fun onOpenPreviewWallpaper(wallpaperBundle: Bundle) {
        val wallpaperTag = WallpaperPreviewFragment.TAG
        val manager = parentFragmentManager

        if (manager.findFragmentByTag(wallpaperTag) == null) {
            getSelfBannerManager().stop()

            manager.beginTransaction()
                .add(
                    R.id.hostFragment,
                    WallpaperPreviewFragment.create(wallpaperBundle)
                        .apply { setTargetFragment(this@CategoryVerticalFragment, 0) },
                    wallpaperTag
                )
                .commit()
        }

        viewModel.onOpenPreviewer()
    }

    /**
     * This close path resumes the banner and removes the preview by tag, but it leaves the view
     * model's previewer state unchanged, unlike onClosePreview.
     */
    override fun onClosePreviewWallpaper() {
        getSelfBannerManager().resume()
        val wallpaperTag = WallpaperPreviewFragment.TAG
        val manager = parentFragmentManager

        manager.findFragmentByTag(wallpaperTag)?.let {
            manager.beginTransaction().remove(it).commit()
        }
    }

    /**
     * The same removal as onClosePreviewWallpaper, plus onClosePreviewer so the view model learns
     * the preview has closed.
     */
    override fun onClosePreview() {
        getSelfBannerManager().resume()
        val wallpaperTag = WallpaperPreviewFragment.TAG
        val manager = parentFragmentManager

        manager.findFragmentByTag(wallpaperTag)?.let {
            manager.beginTransaction().remove(it).commit()
        }
        viewModel.onClosePreviewer()
    }

    /**
     * Passes the rate dialog's positive result on to the view model.
     */
    override fun onFineRate() {
        viewModel.onFineRate()
    }
}
