/*
 * Suspending contract for reporting a campaign receipt, reporting a campaign click, and sending a
 * key string.
 */
package com.albelio.backgrounds.parallax.domain.repositories

interface IFirebaseRepository {
    suspend fun setReceiver(campaignId: String)
    suspend fun setClick(campaignId: String)
    suspend fun sendKey(key: String)
}
