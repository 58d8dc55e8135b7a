/*
 * Shows and hides one non-cancelable, looping Lottie dialog under a fixed tag. The asset name
 * travels in the arguments.
 */
package com.albelio.backgrounds.parallax.presentation.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable

/** A progress dialog that plays a Lottie animation from the assets. */
class ProgressDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LottieAnimationView(requireContext()).apply {
            // requireArguments throws without a bundle, so create instances only through
            // showProgressDialog.
            setAnimation(requireArguments().getString(ARG_ASSET))
            repeatCount = LottieDrawable.INFINITE
            playAnimation()
        }

    companion object {
        private const val TAG = "ProgressDialog"
        private const val ARG_ASSET = "ARG_ASSET"

        fun showProgressDialog(fragmentManager: FragmentManager, asset: String) {
            // Showing after state is saved would throw, and the tag check keeps at most one
            // dialog. showNow commits at once, so a second call right after already finds it.
            if (fragmentManager.isStateSaved || fragmentManager.findFragmentByTag(TAG) != null) return
            ProgressDialog().apply {
                arguments = bundleOf(ARG_ASSET to asset)
                // Back presses and outside taps do not close it; only hideProgressDialog does.
                isCancelable = false
            }.showNow(fragmentManager, TAG)
        }

        /**
         * Does nothing when no dialog is shown, and allowing state loss lets it dismiss after
         * onSaveInstanceState.
         */
        fun hideProgressDialog(fragmentManager: FragmentManager) {
            (fragmentManager.findFragmentByTag(TAG) as? DialogFragment)?.dismissAllowingStateLoss()
        }
    }
}
