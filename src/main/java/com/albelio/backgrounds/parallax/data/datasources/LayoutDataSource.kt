/*
 * Downloads an MP4 through the layout service and hands back the response body as a raw stream.
 */
package com.albelio.backgrounds.parallax.data.datasources

import com.albelio.backgrounds.parallax.data.base.DataSource
import com.albelio.backgrounds.parallax.data.network.services.i.LayoutService

import java.io.FileNotFoundException
import java.io.InputStream

class LayoutDataSource(private val layoutService: LayoutService) : DataSource {

    /**
     * A missing response body becomes FileNotFoundException, and the caller owns the returned
     * stream and must close it.
     */
    @Throws(FileNotFoundException::class)
    suspend fun downloadMp4(url:String):InputStream = layoutService.downloadMp4(url)
        .body()?.byteStream() ?: throw FileNotFoundException()

}
