/*
 * Each provider builds its OkHttp client once, on the first get(), with 30-second connect and read
 * timeouts, and returns that same client on every later call.
 */
package com.albelio.backgrounds.parallax.data.network

import com.albelio.backgrounds.parallax.data.base.Provider
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

class OkHttpProvider : Provider<OkHttpClient> {

    private val client by lazy {
        OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build()
    }

    override fun get(): OkHttpClient = client

    private companion object {
        const val TIMEOUT_SECONDS = 30L
    }
}
