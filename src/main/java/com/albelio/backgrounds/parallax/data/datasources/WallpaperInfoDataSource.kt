/*
 * Stores one boolean per wallpaper id in its own preferences file, using the id directly as the
 * key.
 */
package com.albelio.backgrounds.parallax.data.datasources

import android.content.Context
import android.content.SharedPreferences

import com.albelio.backgrounds.parallax.data.base.DataSource

class WallpaperInfoDataSource(
    private val context: Context
) : DataSource {

    private val preferences: SharedPreferences by lazy {
        context.getSharedPreferences(KEYS.DATASTORE_NAME, Context.MODE_PRIVATE)
    }

    /**
     * apply writes asynchronously, but get sees the new value at once through the same preferences
     * instance.
     */
    fun write(id:String, status:Boolean) {
        preferences.edit().run {
            putBoolean(id, status)
            apply()
        }
    }

    /**
     * Unknown ids read as false.
     */
    fun get(id:String) = preferences.getBoolean(id, false)

    object KEYS {
        const val DATASTORE_NAME = "WALLPAPER_INFO_DATASTORE"
    }
}
