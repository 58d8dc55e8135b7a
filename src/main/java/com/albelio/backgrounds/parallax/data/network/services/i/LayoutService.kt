/*
 * Streams an MP4 from an absolute URL given at call time, leaving the body unbuffered for the
 * caller to read.
 */
package com.albelio.backgrounds.parallax.data.network.services.i

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface LayoutService {


    @GET
    @Streaming
    suspend fun downloadMp4(@Url fileMp4: String): Response<ResponseBody>
}
