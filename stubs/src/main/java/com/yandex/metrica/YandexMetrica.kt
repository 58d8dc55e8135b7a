// Stand-in for Yandex AppMetrica (com.yandex.android:mobmetricalib 4.x/5.x, not served by Maven Central):
// it records in memory what it is handed (config, events, user profile id, profiles) and sends nothing.
package com.yandex.metrica

import android.app.Application
import android.content.Context
import com.yandex.metrica.profile.UserProfile
import java.util.concurrent.CopyOnWriteArrayList

class YandexMetricaConfig private constructor(val apiKey: String) {
    class Builder(private val apiKey: String) {
        fun build() = YandexMetricaConfig(apiKey)
    }

    companion object {
        @JvmStatic
        fun newConfigBuilder(apiKey: String) = Builder(apiKey)
    }
}

object YandexMetrica {
    private val events = CopyOnWriteArrayList<Pair<String, Map<String, Any>>>()
    private val profiles = CopyOnWriteArrayList<UserProfile>()

    /** The stand-in's record: each reported event with its attributes, oldest first. */
    val reportedEvents: List<Pair<String, Map<String, Any>>> get() = events.toList()
    val reportedProfiles: List<UserProfile> get() = profiles.toList()

    @Volatile
    var config: YandexMetricaConfig? = null
        private set

    @Volatile
    var activityAutoTracking = false
        private set

    @Volatile
    var userProfileID: String? = null
        private set

    @JvmStatic
    fun activate(context: Context, config: YandexMetricaConfig) {
        this.config = config
    }

    @JvmStatic
    fun enableActivityAutoTracking(application: Application) {
        activityAutoTracking = true
    }

    @JvmStatic
    fun reportEvent(eventName: String) {
        events += eventName to emptyMap()
    }

    @JvmStatic
    fun reportEvent(eventName: String, attributes: Map<String, Any>?) {
        events += eventName to attributes.orEmpty().toMap()
    }

    @JvmStatic
    fun setUserProfileID(profileID: String?) {
        userProfileID = profileID
    }

    @JvmStatic
    fun reportUserProfile(profile: UserProfile) {
        profiles += profile
    }
}
