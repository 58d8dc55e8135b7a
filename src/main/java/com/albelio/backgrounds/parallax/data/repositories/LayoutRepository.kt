/*
 * Downloads layout images and MP4 files and stores them through FileUtils under a name derived
 * from their URL, so get can find a saved copy by the same URL. clear and clearAll remove saved
 * files.
 */
package com.albelio.backgrounds.parallax.data.repositories

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.prisanex.parallax.glrenderer.FileUtils
import com.albelio.backgrounds.parallax.data.datasources.LayoutDataSource
import com.albelio.backgrounds.parallax.domain.repositories.ILayoutRepository
import java.io.File

class LayoutRepository(private val context: Context, private val layoutDataSource: LayoutDataSource) :
    ILayoutRepository {
    override suspend fun loadLayoutAndSave(url: String): String {
        // Both Glide caches are skipped, so each call downloads the image again. get() then blocks
        // the coroutine's thread until the bitmap is ready, or throws if loading fails.
        val bitmapFuture = Glide.with(context)
            .asBitmap()
            .load(url)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .submit()
        return FileUtils.put(context, bitmapFuture.get(), createNameFromUrl(url))
    }

    override suspend fun loadLayoutMp4AndSave(url: String): String {
        val stream = layoutDataSource.downloadMp4(url)
        return FileUtils.put(context, stream, createNameFromUrl(url))
    }

    override suspend fun clear(urls: List<String>) {
        // Each string is used as a file path, not a URL, and a failed delete is ignored.
        urls.forEach { File(it).delete() }
    }

    override suspend fun clearAll() {
        val directory = FileUtils.file(context)
        directory.deleteRecursively()
    }

    override suspend fun get(url: String): String? {
        return FileUtils.get(context, createNameFromUrl(url))
    }

    private fun createNameFromUrl(url: String) : String {
        // Drops the fixed host prefix and turns slashes into dashes, so a remaining a/b/c.mp4
        // becomes a-b-c.mp4. URLs without that prefix keep their scheme and host in the name.
        return url.replace("https://media.sample-cdn.example/", "").replace("/", "-")
    }

    override fun addData(input: Bitmap) {
        // The file name comes from the bitmap's toString, not from a URL, so get cannot look it up
        // by URL.
        FileUtils.put(context, input, input.toString())
    }

    override fun getData(): List<String> {
        TODO()
    }
}
