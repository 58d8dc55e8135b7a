/*
 * Contract for a layout store built on Repository, with Bitmap items and a string-list result. It
 * loads and saves a layout or MP4 by URL and returns a string, looks one up by URL, and clears
 * listed or all entries.
 */
package com.albelio.backgrounds.parallax.domain.repositories

import android.graphics.Bitmap

import com.albelio.backgrounds.parallax.domain.base.repository.Repository

import java.io.IOException
import java.util.concurrent.ExecutionException

interface ILayoutRepository: Repository<Bitmap, List<String>> {

    @Throws(InterruptedException::class, ExecutionException::class)
    suspend fun loadLayoutAndSave(url: String): String
    @Throws(IOException::class)
    suspend fun loadLayoutMp4AndSave(url: String): String

    suspend fun get(url: String): String?
    suspend fun clear(urls: List<String>)
    suspend fun clearAll()
}
