/*
 * Renders one premium subscription option as a FastAdapter list row through a view binding.
 * bindView pushes the model's type, day counts, price and famous flag into the checkbox, the main
 * text, an optional secondary text and a badge. Whether the row is checked comes from the
 * adapter's own isSelected state, not from the model. Both description helpers turn day counts
 * into text through formatPeriod.
 */
package com.albelio.backgrounds.parallax.presentation.features.premium

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.mikepenz.fastadapter.binding.ModelAbstractBindingItem
import com.albelio.backgrounds.databinding.ItemSubBinding
import com.albelio.backgrounds.parallax.R
import com.albelio.backgrounds.parallax.domain.models.PremiumSub
import com.albelio.backgrounds.parallax.domain.models.PremiumSub.Type
import com.albelio.backgrounds.parallax.domain.models.PremiumSub.Type.ONCE
import com.albelio.backgrounds.parallax.domain.models.PremiumSub.Type.PERIOD
import com.albelio.backgrounds.parallax.domain.models.PremiumSub.Type.TRIAL

class SubItem(model: PremiumSub) :
    ModelAbstractBindingItem<PremiumSub, ItemSubBinding>(model) {

    /**
     * The layout resource id doubles as the view type id that the adapter uses to tell row kinds
     * apart.
     */
    override val type = R.layout.item_sub

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): ItemSubBinding {
        return ItemSubBinding.inflate(inflater, parent, false)
    }

    /**
     * Payloads are ignored, so every rebind redraws all four parts of the row.
     */
    override fun bindView(binding: ItemSubBinding, payloads: List<Any>) {
        val sub = model

        bindCheckBox(binding, isSelected)
        bindDescription(binding, sub.type, sub.freePeriodDay, sub.periodicityPaymentDay, sub.price)
        bindMiniDescription(binding, sub.type, sub.periodicityPaymentDay, sub.price)
        bindMost(binding, sub.famous)
    }

    private fun bindCheckBox(binding: ItemSubBinding, isChecked: Boolean) {
        binding.checkbox.isChecked = isChecked
    }

    private fun bindDescription(
        binding: ItemSubBinding,
        type: Type,
        freePeriodDay: Int,
        paymentPeriodDay: Int,
        price: String
    ) {
        val view = binding.tvDesc
        val context = view.context
        // For example, PERIOD with 30 days fills sub_period with the price and the period_30
        // label, while TRIAL leaves the price out and shows only the free period.
        view.text = when (type) {
            ONCE -> context.getString(R.string.sub_once, price)
            PERIOD -> {
                val period = formatPeriod(paymentPeriodDay, context)
                context.getString(R.string.sub_period, price, period)
            }
            TRIAL -> {
                val period = formatPeriod(freePeriodDay, context)
                context.getString(R.string.sub_trial, period)
            }
        }
    }

    private fun bindMiniDescription(
        binding: ItemSubBinding,
        type: Type,
        paymentPeriodDay: Int,
        price: String
    ) {
        with(binding) {
            val view = tvDescMini
            // The else branch must hide the view because rows are recycled, so a row that last
            // showed a TRIAL item would otherwise keep its visible text.
            when (type) {
                TRIAL -> {
                    view.isVisible = true
                    val context = view.context
                    // This passes the payment period, not the free period, so the text describes
                    // what is charged after the trial ends.
                    val period = formatPeriod(paymentPeriodDay, view.context)
                    view.text = context.getString(R.string.sub_trial_desc, price, period)
                } else -> view.isGone = true
            }
        }
    }

    private fun bindMost(binding: ItemSubBinding, isFamous: Boolean) {
        binding.tvMost.isVisible = isFamous
    }

    private fun formatPeriod(periodDay: Int, context: Context): String {
        // Any count from 363 to 365 gets the yearly label. Counts not listed, such as 14, fall
        // through to period_undefined with "14" filled in.
        return when (periodDay) {
            in 363..365 -> context.getString(R.string.period_365)
            30 -> context.getString(R.string.period_30)
            7 -> context.getString(R.string.period_7)
            3 -> context.getString(R.string.period_3)
            else -> context.getString(R.string.period_undefined, periodDay.toString())
        }
    }
}
