/*
 * A single suspending call that fetches mediation network details as a NetworkInfo.
 */
package com.albelio.backgrounds.parallax.domain.repositories

import com.albelio.backgrounds.parallax.domain.models.NetworkInfo

interface IMediationRepository {
    suspend fun fetch(): NetworkInfo
}
