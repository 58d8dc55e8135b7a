/*
 * Shows an unsupported-wallpaper toast at most once per type, recording in a private preferences
 * file that the toast for that type has already been produced.
 */
package com.albelio.backgrounds.parallax.data.datasources

import android.content.Context
import android.content.SharedPreferences

import com.albelio.backgrounds.parallax.R
import com.albelio.backgrounds.parallax.domain.models.ToastUi

import java.util.Locale

class ToastDataSource(
    private val context: Context
) {
    companion object {
        private const val PREF_NAME = "ToastPreferences"
        private const val PREF_KEY_TYPE_SHOWS = "TYPE_SHOWS"
    }

    private val sharedPreferences: SharedPreferences by lazy {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    /**
     * The first call for a type reads the default true, flips the flag to false and returns a
     * ToastUi with the uppercased category inserted into error_wallpaper; later calls return null
     * until clear resets every flag.
     */
    fun toastNotSupportedForType(type: String, category:String):ToastUi? {
        return if (sharedPreferences.getBoolean(generateKeyShowsForType(type), true)) {
            sharedPreferences.edit().putBoolean(generateKeyShowsForType(type), false).apply()
            ToastUi(message = context.getString(R.string.error_wallpaper, category.uppercase(Locale.getDefault())))
        } else null
    }

    fun clear() = sharedPreferences.edit().clear().apply()

    /**
     * The key keeps the literal spaces, so type "live" gives the key "TYPE_SHOWS _ live".
     */
    private fun generateKeyShowsForType(type: String): String {
        return "$PREF_KEY_TYPE_SHOWS _ $type"
    }
}
