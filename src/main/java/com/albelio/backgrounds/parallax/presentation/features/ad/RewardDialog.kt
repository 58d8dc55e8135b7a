/*
 * Offers the user a rewarded video in exchange for a reward. create stores three callbacks and
 * shows the dialog. Accepting shows a spinner and starts the rewarded ad with callbackReward,
 * which sends each ad response to the success, cancel, loaded or error path. The
 * needShowCancelledAd flag decides whether dismissing also runs the cancel callback and a fast
 * interstitial. Success and error clear that flag before closing.
 */
package com.albelio.backgrounds.parallax.presentation.features.ad

import android.content.DialogInterface
import android.view.View
import androidx.fragment.app.FragmentManager
import com.albelio.backgrounds.databinding.DialogRewardBinding
import com.albelio.backgrounds.parallax.R
import com.albelio.backgrounds.parallax.presentation.ads.AdRewardUtil
import com.albelio.backgrounds.parallax.presentation.ads.showFastInterstitialAd
import com.albelio.backgrounds.parallax.presentation.ads.showRewardedAd
import com.albelio.backgrounds.parallax.presentation.base.fragment.BaseDialogFragment
import com.albelio.backgrounds.parallax.presentation.common.showOptimize
import com.albelio.backgrounds.parallax.presentation.features.ad.binding.RewardHandler
import com.albelio.backgrounds.parallax.presentation.utils.Event
import com.albelio.backgrounds.parallax.presentation.utils.sendEvent

class RewardDialog : BaseDialogFragment<DialogRewardBinding>(R.layout.dialog_reward),
    RewardHandler {

    //callback while user's choose watch video
    var callbackSuccess: (() -> Unit)? = null

    //callback while user's choose cancel watch video
    var callbackCancel: (() -> Unit)? = null

    //callback while ad is loaded success
    var callbackLoaded: (() -> Unit)? = null

    /**
     * Built in onResume and set to null in onStop. onAccept passes whatever value this holds at
     * the moment of the click.
     */
    private var callbackReward: ((AdRewardUtil.AdRewardResponse) -> Unit)? = null

    /**
     * Stays true until the ad succeeds or fails. While it is true, onDismiss runs callbackCancel
     * and waits for an interstitial before finishing.
     */
    private var needShowCancelledAd = true

    companion object {
        /**
         * The callbacks are assigned before showOptimize, so they are already set when the
         * dialog's lifecycle starts.
         */
        fun create(
            fragmentManager: FragmentManager,
            onSuccess: () -> Unit,
            onLoaded: () -> Unit,
            onCancel: () -> Unit
        ): RewardDialog {
            val fragment = RewardDialog()
            fragment.callbackSuccess = onSuccess
            fragment.callbackLoaded = onLoaded
            fragment.callbackCancel = onCancel
            fragment.showOptimize(
                fragmentManager,
                RewardDialog::class.simpleName
            )
            return fragment
        }
    }

    private fun setUpCallbackReward() {
        callbackReward = { res ->
            when (res) {
                AdRewardUtil.AdRewardResponse.SUCCESS -> setSuccessStateScreen()
                // A cancelled ad dismisses the dialog with needShowCancelledAd still true, so
                // onDismiss reports a cancel and shows the interstitial.
                AdRewardUtil.AdRewardResponse.CANCEL -> onCancel()
                // Only informs the caller. The spinner stays visible until a success or error
                // response arrives.
                AdRewardUtil.AdRewardResponse.LOADED -> callbackLoaded?.invoke()
                AdRewardUtil.AdRewardResponse.ERROR -> setErrorStateScreen()
                else -> {}
            }
        }
    }

    override fun onBindView() {
        binding {
            handler = this@RewardDialog
        }
    }

    override fun onAccept() {
        sendEvent(Event.CLICK_SHOW_MODAL_ADS)
        setLoadingStateScreen()
        // The ad receives the callback built in the most recent onResume.
        showRewardedAd(callbackReward)
    }

    override fun onCancel() {
        dismiss()
    }

    /**
     * Sends the close event on every dismissal. On the cancel path, super.onDismiss runs only
     * inside the interstitial's completion block.
     */
    override fun onDismiss(dialog: DialogInterface) {
        sendEvent(Event.CLICK_CLOSE_MODAL_ADS)
        if (!needShowCancelledAd) {
            super.onDismiss(dialog)
            return
        }
        callbackCancel?.invoke()
        showFastInterstitialAd {
            super.onDismiss(dialog)
        }
    }

    private fun setLoadingStateScreen() {
        binding {
            dialogProgressBar.visibility = View.VISIBLE
            bOk.visibility = View.INVISIBLE
        }
    }

    private fun setSuccessStateScreen() {
        binding().dialogProgressBar.visibility = View.GONE
        // Cleared before dismiss, so onDismiss skips both the cancel callback and the
        // interstitial.
        needShowCancelledAd = false
        callbackSuccess?.invoke()
        dismiss()
    }

    private fun setErrorStateScreen() {
        binding {
            dialogProgressBar.visibility = View.GONE
            bOk.visibility = View.VISIBLE
        }
        toast(R.string.reward_error)
        needShowCancelledAd = false
        // Allows state loss, so the error path can close the dialog even after its state was
        // saved.
        dismissAllowingStateLoss()
    }

    override fun onResume() {
        // Rebuilt before super on each resume, because onStop clears it.
        setUpCallbackReward()
        super.onResume()
    }

    override fun onStop() {
        callbackReward = null
        super.onStop()
    }

    override fun onDestroy() {
        callbackSuccess = null
        super.onDestroy()
    }
}
