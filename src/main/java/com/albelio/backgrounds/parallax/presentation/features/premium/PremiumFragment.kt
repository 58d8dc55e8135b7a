/*
 * Shows a paywall screen: a looping raw video plays behind a list of subscription items, the user
 * picks one, and buy or restore taps go to PremiumViewModel. The list's selection state lives in
 * the FastAdapter select extension. Two click hooks keep that selection to one item, and the buy
 * button reads it back. onObservable turns the view model's LiveData into list updates, toasts, a
 * progress dialog and popping this fragment off the back stack. The self banner manager is stopped
 * when the view is bound and resumed in onDestroyView, so the two calls come in pairs.
 */
package com.albelio.backgrounds.parallax.presentation.features.premium

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.binding.BindingViewHolder
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.diff.FastAdapterDiffUtil
import com.mikepenz.fastadapter.listeners.ClickEventHook
import com.mikepenz.fastadapter.select.getSelectExtension
import com.albelio.backgrounds.databinding.FragmentPremiumBinding
import com.albelio.backgrounds.databinding.ItemSubBinding
import com.albelio.backgrounds.parallax.R
import com.albelio.backgrounds.parallax.presentation.ads.showFastInterstitialAd
import com.albelio.backgrounds.parallax.presentation.base.fragment.BaseFragment
import com.albelio.backgrounds.parallax.presentation.base.fragment.ProgressDialog
import com.albelio.backgrounds.parallax.presentation.common.toast
import com.albelio.backgrounds.parallax.presentation.features.main.getSelfBannerManager
import com.albelio.backgrounds.parallax.presentation.features.premium.vm.PremiumViewModel
import com.albelio.backgrounds.parallax.presentation.utils.Event
import com.albelio.backgrounds.parallax.presentation.utils.RawUtil
import com.albelio.backgrounds.parallax.presentation.utils.sendEvent
import org.koin.androidx.viewmodel.ext.android.viewModel

class PremiumFragment : BaseFragment<FragmentPremiumBinding>(R.layout.fragment_premium) {
    companion object {
        fun create() = PremiumFragment()
    }

    private val viewModel by viewModel<PremiumViewModel>()
    private val subItemAdapter = ItemAdapter<SubItem>()
    /**
     * Built once with the fragment, not per view, so the selection it holds is what btnResume
     * later reads.
     */
    private val subAdapter = FastAdapter.with(subItemAdapter).apply {
        getSelectExtension().apply {
            isSelectable = true
            // When an item's selection flips, its row is notified as changed, so the bound view
            // can redraw its selected state.
            selectWithItemUpdate = true
        }
        addEventHook(object : ClickEventHook<SubItem>() {
            override fun onBind(viewHolder: RecyclerView.ViewHolder): View? {
                // The hook applies only to rows bound with ItemSubBinding; for them the listener
                // goes on the whole row container.
                return if (viewHolder is BindingViewHolder<*> && viewHolder.binding is ItemSubBinding) {
                    (viewHolder.binding as ItemSubBinding).container
                } else {
                    super.onBind(viewHolder)
                }
            }

            override fun onBindMany(viewHolder: RecyclerView.ViewHolder): List<View>? {
                return if (viewHolder is BindingViewHolder<*> && viewHolder.binding is ItemSubBinding) {
                    // Returning null means only the single view from onBind gets the click
                    // listener.
                    null
                } else {
                    super.onBindMany(viewHolder)
                }
            }

            override fun onClick(
                v: View,
                position: Int,
                fastAdapter: FastAdapter<SubItem>,
                item: SubItem
            ) {
                // Single choice: clear the previous selection before selecting the clicked item
                this@apply.getSelectExtension().apply {
                    deselect()
                    toggleSelection(position)
                }
            }
        })
        // Same single-choice hook, but on the checkbox, so tapping either the row or its checkbox
        // gives the same result.
        addEventHook(object : ClickEventHook<SubItem>() {
            override fun onBind(viewHolder: RecyclerView.ViewHolder): View? {
                return if (viewHolder is BindingViewHolder<*> && viewHolder.binding is ItemSubBinding) {
                    (viewHolder.binding as ItemSubBinding).checkbox
                } else {
                    super.onBind(viewHolder)
                }
            }

            override fun onBindMany(viewHolder: RecyclerView.ViewHolder): List<View>? {
                return if (viewHolder is BindingViewHolder<*> && viewHolder.binding is ItemSubBinding) {
                    null
                } else {
                    super.onBindMany(viewHolder)
                }
            }

            override fun onClick(
                v: View,
                position: Int,
                fastAdapter: FastAdapter<SubItem>,
                item: SubItem
            ) {
                // Because everything is cleared first, the toggle always leaves the tapped item
                // selected. Example: with item 0 selected, tapping item 2 clears 0 and selects 2.
                // Tapping the item that is already selected clears it and then selects it again,
                // so it stays selected.
                this@apply.getSelectExtension().apply {
                    deselect()
                    toggleSelection(position)
                }
            }
        })
    }

    override fun onBindView() {
        binding {
            // The paywall-shown event is sent each time onBindView runs, including after the view
            // is recreated.
            sendEvent(Event.SHOW_PAYWALL)
            getSelfBannerManager().stop()
            video.apply {
                // Looping is set in the prepared callback because the MediaPlayer is only handed
                // over once the video is prepared.
                setOnPreparedListener { mediaPlayer -> mediaPlayer.isLooping = true }
                setVideoURI(RawUtil.formatUri(requireContext(), R.raw.videoforwal))
                start()
            }
            rvSubs.adapter = subAdapter
            btnResume.setOnClickListener {
                sendEvent(Event.CLICK_BUY)
                // With no item selected, the tap does nothing more, though CLICK_BUY has already
                // been sent.
                val item = subAdapter.getSelectExtension().selectedItems.firstOrNull() ?: return@setOnClickListener
                viewModel.onResumeClick(requireActivity(), item)
            }
            btnRestore.setOnClickListener {
                sendEvent(Event.CLICK_RESTORE)
                viewModel.onRestoreClick()
            }
            btnClose.setOnClickListener {
                sendEvent(Event.CLOSE_PAYWALL)
                // The ad callback is empty, and the back stack is popped right away rather than
                // after the ad.
                showFastInterstitialAd {}
                parentFragmentManager.popBackStack()
            }
        }
    }

    override fun onObservable() {
        // Replaces the adapter's items through a diff, so only rows that changed are updated.
        viewModel.subItems.observe(viewLifecycleOwner, { subs -> FastAdapterDiffUtil.set(subItemAdapter, subs) })
        viewModel.callSuccessPurchase.observe(viewLifecycleOwner, {
            toast(R.string.success_buy)
            parentFragmentManager.popBackStack()
        })
        viewModel.callSuccessRestore.observe(viewLifecycleOwner, {
            toast(R.string.restore_success)
            parentFragmentManager.popBackStack()
        })
        viewModel.callEmptyRestore.observe(viewLifecycleOwner, { toast(R.string.restore_empty) })
        viewModel.callToast.observe(viewLifecycleOwner, { message -> toast(message) })
        // The dialog is shown and hidden through childFragmentManager, so it is tied to this
        // fragment.
        viewModel.loading.observe(viewLifecycleOwner, { isLoading ->
            if (isLoading) {
                ProgressDialog.showProgressDialog(childFragmentManager, "wallpaper_anim.json")
            } else {
                ProgressDialog.hideProgressDialog(childFragmentManager)
            }
        })
    }

    override fun onResume() {
        binding.video.start()
        super.onResume()
    }

    override fun onPause() {
        binding.video.pause()
        super.onPause()
    }

    override fun onDestroyView() {
        // Undoes the stop() call made in onBindView once this view is gone.
        getSelfBannerManager().resume()
        super.onDestroyView()
    }
}
