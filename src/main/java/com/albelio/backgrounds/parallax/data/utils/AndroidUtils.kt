/*
 * Collects device facts as strings and booleans: a hashed device identifier, the current UTC
 * offset in hours, a screen density bucket name, and whether live wallpapers and a rotation-vector
 * sensor are supported. The functions share no state; only getAndroidId depends on another member,
 * the private md5 helper.
 */
package com.albelio.backgrounds.parallax.data.utils

import android.app.WallpaperManager
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import android.provider.Settings
import android.text.format.DateUtils
import android.text.format.Time
import android.util.DisplayMetrics
import com.albelio.backgrounds.parallax.data.repositories.isAvailable
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.TimeZone

object AndroidUtils {
    fun getAndroidId(contentResolver: ContentResolver): String {
        // Appends to "35" the last digit of each of 13 Build string lengths; for example, a brand
        // of length 6 adds 6 and a model of length 12 adds 2.
        val deviceIdPrefix = "35" +
                Build.BOARD.length % 10 + Build.BRAND.length % 10 + Build.CPU_ABI.length % 10 +
                Build.DEVICE.length % 10 + Build.DISPLAY.length % 10 + Build.HOST.length % 10 +
                Build.ID.length % 10 + Build.MANUFACTURER.length % 10 + Build.MODEL.length % 10 +
                Build.PRODUCT.length % 10 + Build.TAGS.length % 10 + Build.TYPE.length % 10 +
                Build.USER.length % 10 //13 digits
        var aid: String = deviceIdPrefix
        try {
            // If the lookup throws, aid stays the bare prefix; a null result is appended as the
            // text "null".
            aid += Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Hashing gives a fixed 32-character hex result, whatever the length of the prefix and ID.
        aid = aid.md5()
        return aid
    }

    // Lowercase hex MD5 of the UTF-8 bytes, or "" if MD5 is unavailable
    private fun String.md5(): String {
        try {
            val digest = MessageDigest.getInstance("MD5")
            digest.update(toByteArray(Charsets.UTF_8))
            val messageDigest = digest.digest()
            val hexString = StringBuilder()
            for (b in messageDigest) {
                // Masking maps a negative byte to 0..255, so -1 becomes "ff" rather than
                // "ffffffff"; padding turns 0x0a into "0a".
                var h = Integer.toHexString(b.toInt() and 0xFF)
                while (h.length < 2) h = "0$h"
                hexString.append(h)
            }
            return hexString.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return ""
    }

    fun timeZone(): String {
        val current = Time.getCurrentTimezone()
        val timeZone = TimeZone.getTimeZone(current)
        val millis = timeZone.getOffset(System.currentTimeMillis())
        // The offset is taken at the current instant, so daylight saving is included; +5:30 gives
        // 19800000 / 3600000 = "5.5".
        return (millis.toDouble() / DateUtils.HOUR_IN_MILLIS).toString()
    }

    fun density(resources: Resources): String {
        val densityDpi = resources.displayMetrics.densityDpi
        // TV density is grouped with hdpi and 280 with xhdpi; any density not listed, including
        // ones between buckets, falls back to "xxxhdpi".
        return when (densityDpi) {
            DisplayMetrics.DENSITY_HIGH, DisplayMetrics.DENSITY_TV -> "hdpi"

            DisplayMetrics.DENSITY_LOW -> "ldpi"
            DisplayMetrics.DENSITY_XHIGH, DisplayMetrics.DENSITY_280 -> "xhdpi"

            DisplayMetrics.DENSITY_XXHIGH,
            DisplayMetrics.DENSITY_360,
            DisplayMetrics.DENSITY_400,
            DisplayMetrics.DENSITY_420,
            -> "xxhdpi"

            DisplayMetrics.DENSITY_XXXHIGH -> "xxxhdpi"

            DisplayMetrics.DENSITY_MEDIUM -> "mdpi"

            else -> "xxxhdpi"
        }
    }

    fun isWallpaperManagerAvailable(context: Context): Boolean {
        val liveWallpaperIntent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
        // Either a match for the live wallpaper intent or the declared system feature is enough to
        // return true.
        return liveWallpaperIntent.isAvailable(context)
                ||
                context.packageManager.hasSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER)
    }

    fun isRotationVectorAvailable(context: Context): Boolean {
        // The safe cast yields null when the service is absent, which makes the result false.
        val sm: SensorManager? = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
        return sm != null && sm.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null
    }
}
