/*
 * Maps a NetworkDto to the domain NetworkInfo by resolving the name string to a Network enum
 * constant.
 */
package com.albelio.backgrounds.parallax.data.network.dto

import com.albelio.backgrounds.parallax.domain.models.Network
import com.albelio.backgrounds.parallax.domain.models.NetworkInfo

// Matches the network name case-insensitively; throws NoSuchElementException if unknown.
internal fun NetworkDto.toModel() = Network.values().first { this.network.equals(it.name, true) }
    .let {
        // The three ids are copied unchanged; only the network name is checked against the enum.
        NetworkInfo(
            network = it,
            interstitialId = interstitialId,
            bannerId = bannerId,
            rewardId = rewardId
        )
    }
