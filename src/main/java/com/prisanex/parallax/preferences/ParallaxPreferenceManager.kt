/*
 * Gives every caller the same app-private ParallaxPreferences file, so values written through one
 * context are visible to the others.
 */
package com.prisanex.parallax.preferences

import android.content.Context
import android.content.SharedPreferences

object ParallaxPreferenceManager {
    private const val PREF_NAME = "ParallaxPreferences"

    fun get(context: Context): SharedPreferences =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

}
