/*
 * Pairs an ad network with its interstitial, banner and reward unit ids. default() builds a new
 * APPLOVIN instance with fixed id strings.
 */
package com.albelio.backgrounds.parallax.domain.models

data class NetworkInfo(
    val network: Network,
    val interstitialId: String,
    val bannerId: String,
    val rewardId: String
) {
    companion object {
        fun default() = NetworkInfo(
            Network.APPLOVIN,
            "YOUR_INTERSTITIAL_AD_UNIT_ID",
            "YOUR_BANNER_AD_UNIT_ID",
            "YOUR_REWARD_AD_UNIT_ID"
        )
    }
}
