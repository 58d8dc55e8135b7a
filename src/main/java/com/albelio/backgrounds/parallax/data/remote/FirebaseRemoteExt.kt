/*
 * Extension properties that ignore the Remote Config instance they are read on and only return
 * fixed parameter key names. This lets callers write config.getString(config.rewardKey) instead of
 * repeating string literals. No getter reads any config value itself.
 */
package com.albelio.backgrounds.parallax.data.remote

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

val FirebaseRemoteConfig.navigationType: String
    get() = "navigation_type"

val FirebaseRemoteConfig.bannerEnableKey: String
    get() = "banner_enable"

val FirebaseRemoteConfig.skuMain: String
    get() = "SKU_MAIN"

val FirebaseRemoteConfig.skuAdditional: String
    get() = "SKU_ADDITIONAL"


val FirebaseRemoteConfig.rewardKey: String
    get() = "reward"

val FirebaseRemoteConfig.fbEventPrice: String
    get() = "fb_event_price"


val FirebaseRemoteConfig.fbEventCount: String
    get() = "fb_event_count"

val FirebaseRemoteConfig.fbEventCurrency: String
    get() = "fb_event_currency"

val FirebaseRemoteConfig.fbEventName: String
    get() = "fb_event_name"

val FirebaseRemoteConfig.fbEventOrderId: String
    get() = "fb_event_order_id"
