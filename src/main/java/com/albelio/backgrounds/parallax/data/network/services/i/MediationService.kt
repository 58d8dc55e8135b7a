/*
 * Retrofit call that fetches mediation settings as a single DTO.
 */
package com.albelio.backgrounds.parallax.data.network.services.i

import com.albelio.backgrounds.parallax.data.network.dto.NetworkDto
import retrofit2.http.GET

interface MediationService {

    @GET("mediation")
    suspend fun fetch(): NetworkDto
}
