/*
 * Sends analytics events to Firebase Analytics and YandexMetrica, and exposes a Facebook
 * AppEventsLogger to callers. initialize must run first because it sets the lateinit context,
 * logger and Firebase instance. Calling event or initializeUser before that throws
 * UninitializedPropertyAccessException. event forwards one name and bundle to both services.
 * initializeUser ties the YandexMetrica profile to the Android id and reports two boolean
 * device-capability attributes.
 */
package com.albelio.backgrounds.parallax.presentation.utils

import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Bundle
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.albelio.backgrounds.parallax.data.repositories.isAvailable
import com.albelio.backgrounds.parallax.data.utils.AndroidUtils
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.profile.Attribute
import com.yandex.metrica.profile.UserProfile

object SdkUtils {
    lateinit var logger: AppEventsLogger
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    private lateinit var context: Context

    fun initialize(context: Context) {
        this.context = context
        logger = AppEventsLogger.newLogger(context)
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }

    fun event(
        event: String,
        args: Bundle? = null,
    ) {
        firebaseAnalytics.logEvent(event, args)
        if (args != null) {
            val map = hashMapOf<String, Any>()
            // Keys whose value is null are dropped, so a bundle {a=1, b=null} reports only a=1 to
            // YandexMetrica.
            args.keySet().forEach { k -> args[k]?.let { map[k] = it } }
            YandexMetrica.reportEvent(event, map)
        } else {
            YandexMetrica.reportEvent(event)
        }
    }

    fun initializeUser() {
        YandexMetrica.setUserProfileID(AndroidUtils.getAndroidId(context.contentResolver))

        // wallpaper_manager is true if the live-wallpaper change intent resolves or the
        // live-wallpaper system feature exists. accelerometer is true only when a rotation-vector
        // sensor is present.
        val userProfile =
            UserProfile.newBuilder()
                .apply(
                    Attribute.customBoolean("wallpaper_manager")
                        .withValue(
                            Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER).isAvailable(
                                context,
                            ) ||
                                context.packageManager.hasSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER),
                        ),
                )
                .apply(
                    Attribute.customBoolean("accelerometer")
                        .withValue(
                            (context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager?)?.getDefaultSensor(
                                Sensor.TYPE_ROTATION_VECTOR,
                            ) != null,
                        ),
                )
                .build()

        YandexMetrica.reportUserProfile(userProfile)
    }
}
