package com.prisanex.parallax.glrenderer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/**
 * Stores the wallpaper layers in the app's files folder. The returned paths go into the
 * renderer's `sample` setting, which splits on spaces, commas and colons, so stored names hold
 * none of them.
 */
object FileUtils {
    private const val DIRECTORY = "parallax"

    fun file(context: Context): File = File(context.filesDir, DIRECTORY)

    private fun file(context: Context, name: String): File =
        File(file(context).apply { mkdirs() }, name.replace(Regex("[^A-Za-z0-9._-]"), "_"))

    /** Saves the bitmap as PNG, keeping transparency; returns the file's path. */
    fun put(context: Context, bitmap: Bitmap, name: String): String {
        val target = file(context, name)
        FileOutputStream(target).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return target.absolutePath
    }

    /** Copies the stream into the file and closes it; returns the file's path. */
    fun put(context: Context, input: InputStream, name: String): String {
        val target = file(context, name)
        input.use { source -> FileOutputStream(target).use { source.copyTo(it) } }
        return target.absolutePath
    }

    /** The path of a file stored under this name, or null if there is none. */
    fun get(context: Context, name: String): String? =
        file(context, name).takeIf { it.exists() }?.absolutePath

    fun get(path: String): Bitmap? = BitmapFactory.decodeFile(path)
}
