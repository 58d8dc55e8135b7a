// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics, not served by Maven Central):
// one instance per process that records in memory the events it is handed and sends nothing.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseAnalytics private constructor() {
    private val events = CopyOnWriteArrayList<Pair<String, Bundle?>>()

    /** The stand-in's record: each logged event with a copy of its parameters, oldest first. */
    val loggedEvents: List<Pair<String, Bundle?>> get() = events.toList()

    fun logEvent(name: String, params: Bundle?) {
        events += name to params?.let { Bundle(it) }
    }

    companion object {
        @Volatile
        private var instance: FirebaseAnalytics? = null

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics =
            instance ?: synchronized(this) { instance ?: FirebaseAnalytics().also { instance = it } }
    }
}
