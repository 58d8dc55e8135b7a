/*
 * Shows a rating bar and reports the choice as a RATE_APP event. Ratings of 4.5 or more are also
 * passed to the target fragment through Owner.onFineRate. The target set in create is cast to
 * Owner in onAttach, so a target that doesn't implement Owner throws ClassCastException there.
 */
package com.albelio.backgrounds.parallax.presentation.features.rate

import android.content.Context
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.albelio.backgrounds.databinding.DialogRateBinding
import com.albelio.backgrounds.parallax.R
import com.albelio.backgrounds.parallax.presentation.base.fragment.BaseDialogFragment
import com.albelio.backgrounds.parallax.presentation.utils.Event
import com.albelio.backgrounds.parallax.presentation.utils.sendEvent
import kotlin.math.roundToInt

class RateDialog: BaseDialogFragment<DialogRateBinding>(R.layout.dialog_rate) {



    interface Owner {

        fun onFineRate()

    }

    private lateinit var owner: Owner

    /**
     * Read from the bar each time it is used, so it holds the value at the moment of the click.
     */
    private val rate: Float
        get() = binding().ratingBar.rating

    private val isFineRating: Boolean
        get() = rate >= 4.5f

    override fun onAttach(context: Context) {
        super.onAttach(context)
        owner = targetFragment as Owner
    }

    override fun onBindView()  = binding {
        bCancel.setOnClickListener {
            sendEvent(
                event = Event.RATE_APP,
                bundle = bundleOf(
                    "rate" to -1
                )
            )
            dismiss()
        }
        bOk.setOnClickListener {
            sendEvent(
                event = Event.RATE_APP,
                bundle = bundleOf(
                    "rate" to rate.roundToInt()
                )
            )

            // Runs before dismiss, while this dialog is still attached.
            if (isFineRating) owner.onFineRate()
            dismiss()
        }
    }

    companion object {
        fun create(target: Fragment) =
            RateDialog().apply {
                this.setTargetFragment(target, 0)
            }
    }

}
