/*
 * Backs a category screen: it serves the category list, decides when to show a rating prompt,
 * loads one subscription offer and starts its purchase. Subscriptions are fetched once at
 * construction and published through premiumSub. Each onOpenPreviewer call raises a counter that
 * onClosePreviewer checks, so opens must be reported before closes. Purchase results are turned
 * into analytics events.
 */
package com.albelio.backgrounds.parallax.presentation.features.category.old.adapter.vm

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import com.apphud.sdk.Apphud
import com.albelio.backgrounds.parallax.data.datasources.UserInfoDataSource
import com.albelio.backgrounds.parallax.domain.models.CategoryModel
import com.albelio.backgrounds.parallax.domain.models.PremiumSub
import com.albelio.backgrounds.parallax.domain.repositories.ICategoryRepository
import com.albelio.backgrounds.parallax.domain.repositories.ISubRepository
import com.albelio.backgrounds.parallax.presentation.UserBilling
import com.albelio.backgrounds.parallax.presentation.common.SingleLiveEvent
import com.albelio.backgrounds.parallax.presentation.common.asLiveData
import com.albelio.backgrounds.parallax.presentation.utils.Event
import com.albelio.backgrounds.parallax.presentation.utils.sendEvent

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CategoryViewModel(
    private val categoryRepository: ICategoryRepository,
    private val subRepository: ISubRepository,
    private val userInfoDataSource: UserInfoDataSource
) : ViewModel() {

    companion object {
        /**
         * Only the subscription whose sku equals this value is published through premiumSub.
         */
        private const val PREMIUM_SKU = "trial_30_3_15"
    }

    /**
     * Never reset, so it lives as long as this ViewModel and keeps counting past two.
     */
    private var openPreviewerCounter = 0

    private val _showRateDialog = SingleLiveEvent<Unit?>()
    val showRateDialog = _showRateDialog.asLiveData()

    private val _showFineRateDialog = SingleLiveEvent<Unit?>()
    val showFineRateDialog = _showFineRateDialog.asLiveData()

    private val _premiumSub = MutableLiveData<PremiumSub?>()
    val premiumSub = _premiumSub.asLiveData()

    val isPremium = UserBilling.isPremiumFlow.asLiveData()

    init {
        viewModelScope.launch {
            try {
                // firstOrNull leaves premiumSub null when no sku matches; a thrown fetch leaves it
                // unset.
                _premiumSub.value = subRepository.fetchAll().firstOrNull { it.sku == PREMIUM_SKU }
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    fun getData(): List<CategoryModel> = categoryRepository.getData()

    fun onOpenPreviewer() {
        openPreviewerCounter++
    }

    fun onClosePreviewer() {
        // The equality means the prompt can only fire on a close after exactly two opens, and the
        // stored flag keeps it from ever firing again.
        if (openPreviewerCounter == 2 && !userInfoDataSource.isShownRate()) {
            _showRateDialog.call()
            userInfoDataSource.setShownRate(true)
        }
    }

    fun onFineRate() {
        _showFineRateDialog.call()
    }

    fun onPremiumClick(activity: FragmentActivity, item: PremiumSub) {
        Apphud.purchase(activity, item.sku) {
            // Runs for every purchase outcome in GlobalScope, so syncing is not cancelled when
            // this ViewModel is cleared.
            GlobalScope.launch {
                Apphud.syncPurchases()
                UserBilling.syncPremium()
            }
            val error = it.error
            // A result with neither a purchase nor an error sends no event.
            when {
                it.purchase != null -> {
                    sendEvent(Event.BUY_SUCCESS)
                }
                error != null -> {
                    sendEvent(Event.BUY_ERROR, bundleOf("errorCode" to error.errorCode))
                }
            }
        }
    }
}
