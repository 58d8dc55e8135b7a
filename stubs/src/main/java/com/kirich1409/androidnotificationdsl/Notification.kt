// Stand-in for kirich1409's Android Notification DSL (com.github.kirich1409:android-notification-dsl-core 0.2.x,
// not served by Maven Central): the members the app calls, over NotificationCompat.
package com.kirich1409.androidnotificationdsl

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

/** Sets the fields of the notification that [notification] builds. */
class Notification(val notification: NotificationCompat.Builder, val context: Context) {
    fun contentTitle(title: CharSequence?) {
        notification.setContentTitle(title)
    }

    fun contentText(text: CharSequence?) {
        notification.setContentText(text)
    }

    fun largeIcon(icon: Bitmap?) {
        notification.setLargeIcon(icon)
    }

    fun contentIntent(intent: PendingIntent?) {
        notification.setContentIntent(intent)
    }

    fun autoCancel(autoCancel: Boolean) {
        notification.setAutoCancel(autoCancel)
    }

    fun sound(sound: Uri?) {
        notification.setSound(sound)
    }

    fun defaults(defaults: Int) {
        notification.setDefaults(defaults)
    }

    fun priority(priority: Int) {
        notification.priority = priority
    }
}

object NotificationUtils {
    /**
     * Whether a notification on this channel would be shown: notifications are on for the app and, from Android O,
     * the channel exists, is not turned off, and (from Android P) its group is not blocked.
     */
    fun areNotificationsEnabled(notificationManager: NotificationManagerCompat, channelId: String): Boolean {
        if (!notificationManager.areNotificationsEnabled()) return false
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return true
        val channel = notificationManager.getNotificationChannel(channelId) ?: return false
        if (channel.importance == NotificationManager.IMPORTANCE_NONE) return false
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return true
        val group = channel.group?.let { notificationManager.getNotificationChannelGroup(it) }
        return group?.isBlocked != true
    }
}
