/*
 * Retrofit calls that report campaign and key events to the server's firebase endpoints. Every
 * call sends the device Android ID, app ID and locale as headers and declares no return value, so
 * response bodies are ignored.
 */
package com.albelio.backgrounds.parallax.data.network.services.i

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface FirebaseService {

    @GET("firebase/receiver")
    suspend fun receive(
        @Query("id") campaignId: String,
        @Header("X-AndroidId") androidId: String,
        @Header("X-AppId") appId: String,
        @Header("X-Locale") locale: String
    )

    /**
     * Unlike the campaign calls, this one also sends the device time zone and passes the key as a
     * query parameter.
     */
    @GET("firebase")
    suspend fun sendKey(
        @Query("key") key: String,
        @Header("X-AndroidId") androidId: String,
        @Header("X-AppId") appId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Timezone") timeZone: String
    )

    @GET("firebase/click")
    suspend fun click(
        @Query("id") campaignId: String,
        @Header("X-AndroidId") androidId: String,
        @Header("X-AppId") appId: String,
        @Header("X-Locale") locale: String
    )
}
