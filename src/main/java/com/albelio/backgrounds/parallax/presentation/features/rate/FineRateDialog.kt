/*
 * Asks a user who already gave a high rating to leave a store review, then reports the choice when
 * the dialog closes. OK sets a flag and opens the store listing. Every way of closing ends in
 * onDismiss, which sends POST_REVIEW with "yes" only if that flag was set.
 */
package com.albelio.backgrounds.parallax.presentation.features.rate

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.core.os.bundleOf
import com.albelio.backgrounds.databinding.DialogRateFineBinding
import com.albelio.backgrounds.parallax.R
import com.albelio.backgrounds.parallax.presentation.base.fragment.BaseDialogFragment
import com.albelio.backgrounds.parallax.presentation.utils.Event
import com.albelio.backgrounds.parallax.presentation.utils.sendEvent

class FineRateDialog :
    BaseDialogFragment<DialogRateFineBinding>(R.layout.dialog_rate_fine) {

    /**
     * Set only in openGooglePlay, so No, Cancel and any other dismissal report "no".
     */
    private var isYes = false

    override fun onBindView() {
        binding {
            bOk.setOnClickListener { openGooglePlay() }
            bNo.setOnClickListener { dismiss() }
            bCancel.setOnClickListener { dismiss() }
        }
    }

    private fun openGooglePlay() {
        isYes = true
        try {
            // Tries the market: scheme first and, if no activity handles it, opens the web listing
            // for the same package name.
            startActivity(Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + requireContext().packageName)))
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + requireContext().packageName)))
        }
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        sendEvent(
            event = Event.POST_REVIEW,
            bundle = bundleOf(
                "result" to if (isYes) "yes" else "no"
            )
        )
    }

    companion object {
        fun create() = FineRateDialog()
    }
}
