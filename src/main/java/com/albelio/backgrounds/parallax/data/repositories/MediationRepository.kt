/*
 * Loads ad mediation settings and falls back to defaults when anything goes wrong.
 */
package com.albelio.backgrounds.parallax.data.repositories

import android.util.Log
import com.albelio.backgrounds.parallax.data.datasources.MediationDataSource
import com.albelio.backgrounds.parallax.data.network.dto.toModel
import com.albelio.backgrounds.parallax.domain.models.NetworkInfo
import com.albelio.backgrounds.parallax.domain.repositories.IMediationRepository

class MediationRepository(private val mediationDataSource: MediationDataSource) :
    IMediationRepository {

    override suspend fun fetch(): NetworkInfo {
        // Any Throwable from the request or the DTO conversion yields NetworkInfo.default(), so
        // callers get a value instead of an exception.
        return try {
            mediationDataSource.fetch().toModel().apply {
                Log.i("123", "fetched $this")
            }
        }catch (th : Throwable){
            NetworkInfo.default()
        }
    }
}
