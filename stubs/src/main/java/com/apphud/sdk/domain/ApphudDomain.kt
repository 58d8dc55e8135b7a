// Stand-in for the Apphud SDK's domain types (com.apphud:ApphudSDK-Android 1.x, not served by Maven Central),
// with the members the app and the Apphud stand-in use.
package com.apphud.sdk.domain

import com.android.billingclient.api.SkuDetails

class ApphudPaywall(val identifier: String, val products: List<SkuDetails>?)

class ApphudSubscription(val productId: String)

class ApphudNonRenewingPurchase(val productId: String)
