/*
 * Builds one Retrofit instance per provider on the first get(), over the given OkHttp client. It
 * decodes JSON bodies with kotlinx.serialization and ignores unknown keys, so extra fields from
 * the server don't break parsing.
 */
package com.albelio.backgrounds.parallax.data.network

import com.albelio.backgrounds.parallax.data.base.Provider
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit

class RetrofitProvider(
    private val client: OkHttpClient,
    private val baseUrl: String = apiBaseUrl(),
) : Provider<Retrofit> {

    private val retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(Json { ignoreUnknownKeys = true }.asConverterFactory("application/json".toMediaType()))
            .build()
    }

    override fun get(): Retrofit = retrofit

    companion object {
        /** The backend's base URL: the setting [API_URL_PROPERTY], read at run time. */
        const val API_URL_PROPERTY = "parallax.api.url"
        private const val DEFAULT_API_URL = "http://localhost:8080/"

        /**
         * Evaluated when the default argument is used at construction; with the system property
         * unset, the built-in default is returned.
         */
        fun apiBaseUrl(): String = System.getProperty(API_URL_PROPERTY) ?: DEFAULT_API_URL
    }
}
