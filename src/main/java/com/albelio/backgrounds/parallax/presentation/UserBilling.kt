/*
 * Keeps the user's premium state. init loads the cached flag from private SharedPreferences, and
 * syncBilling registers an Apphud listener and starts the SDK. Each time SKU details arrive,
 * syncPremium re-reads the active-subscription status. Writing isPremium pushes the value to
 * isPremiumFlow and persists it, so init must run before any write and before syncBilling.
 * showPayWall emits only on the first sync that finds the user is not premium.
 */
package com.albelio.backgrounds.parallax.presentation

import android.content.Context
import android.content.SharedPreferences

import com.android.billingclient.api.SkuDetails
import com.apphud.sdk.Apphud
import com.apphud.sdk.ApphudListener
import com.apphud.sdk.domain.ApphudPaywall

import kotlin.properties.Delegates

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

object UserBilling {

    private const val NAME_BILLING_STORAGE = "BillingStorage"
    private const val PREF_KEY_IS_PREMIUM = "IS_PREMIUM"
    private const val PREF_KEY_IS_FIRST_SHOWN = "IS_FIRST_SHOWN"
    private const val APPHUD_KEY = "YOUR_APPHUD_API_KEY"

    private lateinit var billingPreferences: SharedPreferences
    private lateinit var context: Context
    private val _isPremiumFlow = MutableStateFlow(false)

    val isPremiumFlow: StateFlow<Boolean> = _isPremiumFlow.asStateFlow()

    private val _showPayWall = Channel<Unit>()

    val showPayWall: Flow<Unit> = _showPayWall.receiveAsFlow()

    /**
     * Each assignment, even one that keeps the same value, updates the StateFlow and writes the
     * preference. It throws if init has not yet set billingPreferences.
     */
    var isPremium: Boolean  by Delegates.observable(false) { _, _, newValue ->
        _isPremiumFlow.value = newValue
        val editor = billingPreferences.edit()
        editor.putBoolean(PREF_KEY_IS_PREMIUM, newValue)
        editor.apply()
    }


    fun init(context: Context) {
        UserBilling.context = context
        billingPreferences = context.getSharedPreferences(NAME_BILLING_STORAGE, Context.MODE_PRIVATE)
        isPremium = billingPreferences.getBoolean(PREF_KEY_IS_PREMIUM, false)
    }

    suspend fun syncPremium() {
        isPremium = Apphud.hasActiveSubscription()
        // The first-shown flag is saved before sending. Because this Channel is unbuffered, send
        // suspends until a collector receives the event.
        if (!isPremium && !billingPreferences.getBoolean(PREF_KEY_IS_FIRST_SHOWN, false)) {
            billingPreferences.edit().putBoolean(PREF_KEY_IS_FIRST_SHOWN, true).apply()
            _showPayWall.send(Unit)
        }
    }

    fun syncBilling() {
        Apphud.setListener(object : ApphudListener {
            override fun apphudFetchSkuDetailsProducts(details: List<SkuDetails>) {
                // The listener callback is not suspending, so the check runs in a new coroutine.
                GlobalScope.launch {
                    syncPremium()
                }
            }

            override fun apphudDidChangeUserID(userId: String) {
            }

            override fun paywallsDidLoadCallback(paywalls: List<ApphudPaywall>) {
            }
        })

        Apphud.start(context, APPHUD_KEY)
    }
}
