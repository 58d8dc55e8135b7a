/*
 * Backs the premium screen. On creation it loads the subscription options from the repository,
 * wraps them as SubItem rows, preselects the famous one and publishes the list through subItems,
 * or reports a failure through callToast. Purchase and restore run through Apphud callbacks. These
 * log analytics events, fire one-shot SingleLiveEvent signals for the screen and start a
 * background premium resync. Only the restore flow changes loading.
 */
package com.albelio.backgrounds.parallax.presentation.features.premium.vm

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.apphud.sdk.Apphud
import com.albelio.backgrounds.parallax.domain.repositories.ISubRepository
import com.albelio.backgrounds.parallax.presentation.UserBilling
import com.albelio.backgrounds.parallax.presentation.common.SingleLiveEvent
import com.albelio.backgrounds.parallax.presentation.common.asLiveData
import com.albelio.backgrounds.parallax.presentation.features.premium.SubItem
import com.albelio.backgrounds.parallax.presentation.utils.Event
import com.albelio.backgrounds.parallax.presentation.utils.sendEvent
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PremiumViewModel constructor(
    private val subRepository: ISubRepository
) : ViewModel() {

    private val _subItems = MutableLiveData<List<SubItem>>()
    val subItems: LiveData<List<SubItem>> = _subItems.asLiveData()

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading.asLiveData()

    private val _callSuccessPurchase = SingleLiveEvent<Unit>()
    val callSuccessPurchase = _callSuccessPurchase.asLiveData()

    private val _callEmptyRestore = SingleLiveEvent<Unit>()
    val callEmptyRestore = _callEmptyRestore.asLiveData()

    private val _callSuccessRestore = SingleLiveEvent<Unit>()
    val callSuccessRestore = _callSuccessRestore.asLiveData()

    private val _callToast = SingleLiveEvent<String>()
    val callToast = _callToast.asLiveData()

    init {
        // This runs once per ViewModel instance, and viewModelScope cancels the load if the
        // ViewModel is cleared first.
        viewModelScope.launch {
            try {
                val subList = subRepository.fetch()
                    .map { SubItem(it) }
                // Only the first famous item is preselected. If none is famous, no row starts
                // checked.
                subList.firstOrNull { it.model.famous }
                    ?.also { it.isSelected = true }
                _subItems.value = subList
            } catch (e: Throwable) {
                // The message falls back from the localized text, to the raw message, to a fixed
                // string, so the toast is never null.
                _callToast.value = e.localizedMessage ?: e.message ?: "Unknown error"
            }
        }
    }

    fun onResumeClick(activity: FragmentActivity, item: SubItem) {
        // The sync is launched on GlobalScope whatever the outcome, so it is not cancelled when
        // the screen's ViewModel is cleared.
        Apphud.purchase(activity, item.model.sku) { purchaseResult ->
            GlobalScope.launch {
                Apphud.syncPurchases()
                UserBilling.syncPremium()
            }
            val error = purchaseResult.error
            // A purchase wins over an error. If both are null, no event or signal is emitted.
            when {
                purchaseResult.purchase != null -> {
                    sendEvent(Event.BUY_SUCCESS)

                    _callSuccessPurchase.call()
                }
                error != null -> {
                    // The error code goes into the analytics bundle under "errorCode".
                    sendEvent(Event.BUY_ERROR, bundleOf("errorCode" to error.errorCode))

                    val message = error.secondErrorMessage ?: error.localizedMessage ?: error.message
                    _callToast.value = message
                }
            }
        }
    }

    fun onRestoreClick() {
        // The spinner is turned on here and only turned off inside the restore callback.
        _loading.value = true
        Apphud.syncPurchases()
        Apphud.restorePurchases { subscriptions, purchases, error ->
            GlobalScope.launch {
                UserBilling.syncPremium()
            }

            _loading.value = false
            // Any restored subscription or purchase counts as success even when an error is also
            // reported. The error is shown only when both lists are null or empty, and an empty
            // result with no error triggers callEmptyRestore.
            if (subscriptions.isNullOrEmpty() && purchases.isNullOrEmpty()) {
                when {
                    error != null -> {
                        val message = error.secondErrorMessage
                            ?: error.localizedMessage
                            ?: error.message
                        _callToast.value = message
                    }
                    else -> {
                        _callEmptyRestore.call()
                    }
                }
            } else {
                _callSuccessRestore.call()
            }
        }
    }
}
