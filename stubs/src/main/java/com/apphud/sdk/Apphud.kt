// Stand-in for the Apphud SDK (com.apphud:ApphudSDK-Android 1.x, Play Billing 4 SkuDetails era; not served by
// Maven Central). There is no Apphud server and no Play Store here: the products come from the stand-in's own
// catalogue, the store takes no payment, so a purchase ends with a billing error, restore finds nothing and there
// is no active subscription. Callbacks run on the main looper.
package com.apphud.sdk

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.apphud.sdk.domain.ApphudNonRenewingPurchase
import com.apphud.sdk.domain.ApphudPaywall
import com.apphud.sdk.domain.ApphudSubscription
import java.util.Collections
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject

interface ApphudListener {
    fun apphudFetchSkuDetailsProducts(details: List<SkuDetails>)
    fun apphudDidChangeUserID(userId: String)
    fun paywallsDidLoadCallback(paywalls: List<ApphudPaywall>)
}

class ApphudError(
    message: String,
    val secondErrorMessage: String? = null,
    val errorCode: Int? = null,
) : Error(message)

class ApphudPurchaseResult(val purchase: Purchase?, val error: ApphudError?)

sealed class ApphudUserPropertyKey(val key: String) {
    class CustomProperty(value: String) : ApphudUserPropertyKey(value)
}

object Apphud {
    /** The store's catalogue: the subscriptions the app's remote-config defaults name (SKU_MAIN, SKU_ADDITIONAL). */
    private val CATALOGUE = listOf(
        """{"productId":"trial_30_3_15","type":"subs","title":"Premium, 3 days free","price":"$4.99",""" +
            """"price_amount_micros":4990000,"price_currency_code":"USD","subscriptionPeriod":"P1M","freeTrialPeriod":"P3D"}""",
        """{"productId":"period_7_0_10","type":"subs","title":"Premium, weekly","price":"$1.99",""" +
            """"price_amount_micros":1990000,"price_currency_code":"USD","subscriptionPeriod":"P1W"}""",
    )

    // The store takes no payment, and no main code can change that. Only a test may turn it on, by reflection on
    // this private field; then a purchase of a catalogue product succeeds and becomes an active subscription.
    @Volatile
    private var storeTakesPayment = false

    private val main = Handler(Looper.getMainLooper())
    private val subscriptions = CopyOnWriteArrayList<ApphudSubscription>()
    private val userProperties = Collections.synchronizedMap(HashMap<String, Any?>())

    @Volatile
    private var listener: ApphudListener? = null

    @Volatile
    private var products: List<SkuDetails>? = null

    fun start(context: Context, apiKey: String) {
        val loaded = CATALOGUE.map { SkuDetails(it) }
        products = loaded
        main.post {
            listener?.apply {
                apphudFetchSkuDetailsProducts(loaded)
                paywallsDidLoadCallback(listOf(ApphudPaywall("main", loaded)))
            }
        }
    }

    fun setListener(apphudListener: ApphudListener) {
        listener = apphudListener
    }

    /** The products once [start] has loaded them, else null. */
    fun products(): List<SkuDetails>? = products

    fun hasActiveSubscription(): Boolean = subscriptions.isNotEmpty()

    fun purchase(activity: Activity, productId: String, block: ((ApphudPurchaseResult) -> Unit)?) {
        val notSold = "Unable to buy product with given product id: $productId"
        val result = when {
            products.orEmpty().none { it.sku == productId } -> ApphudPurchaseResult(null, ApphudError(notSold))
            !storeTakesPayment -> ApphudPurchaseResult(
                null,
                ApphudError(notSold, "Billing service unavailable on device.", BillingClient.BillingResponseCode.BILLING_UNAVAILABLE),
            )
            else -> {
                val json = JSONObject().put("orderId", "GPA.${UUID.randomUUID()}").put("packageName", activity.packageName)
                    .put("productId", productId).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("purchaseToken", UUID.randomUUID().toString()).put("autoRenewing", true)
                subscriptions += ApphudSubscription(productId)
                ApphudPurchaseResult(Purchase(json.toString(), ""), null)
            }
        }
        main.post { block?.invoke(result) }
    }

    /** Sends the store's purchases to Apphud: the only purchases here are the ones [purchase] recorded. */
    fun syncPurchases() {
    }

    fun restorePurchases(
        block: (subscriptions: List<ApphudSubscription>?, purchases: List<ApphudNonRenewingPurchase>?, error: ApphudError?) -> Unit,
    ) {
        val restored = subscriptions.toList()
        main.post { block(restored, emptyList(), null) }
    }

    fun setUserProperty(key: ApphudUserPropertyKey, value: Any?, setOnce: Boolean = false) {
        synchronized(userProperties) {
            if (!setOnce || !userProperties.containsKey(key.key)) userProperties[key.key] = value
        }
    }
}
