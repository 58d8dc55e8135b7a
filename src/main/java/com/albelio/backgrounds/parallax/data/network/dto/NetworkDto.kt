/*
 * Serializable record pairing a network name with its interstitial, banner and reward ids.
 */
package com.albelio.backgrounds.parallax.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class NetworkDto(
    val network: String,
    val interstitialId: String,
    val bannerId: String,
    val rewardId: String,
)
