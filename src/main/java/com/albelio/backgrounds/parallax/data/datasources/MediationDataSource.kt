/*
 * Thin wrapper that exposes the mediation service's fetch as a suspending call returning
 * NetworkDto, with no caching or error handling of its own.
 */
package com.albelio.backgrounds.parallax.data.datasources

import com.albelio.backgrounds.parallax.data.base.DataSource
import com.albelio.backgrounds.parallax.data.network.dto.NetworkDto
import com.albelio.backgrounds.parallax.data.network.services.i.MediationService

class MediationDataSource(private val mediationService: MediationService) : DataSource {
    suspend fun fetch(): NetworkDto = mediationService.fetch()
}
