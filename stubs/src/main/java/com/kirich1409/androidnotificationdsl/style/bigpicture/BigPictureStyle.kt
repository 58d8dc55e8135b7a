// Stand-in for the Android Notification DSL's big-picture style (com.github.kirich1409:android-notification-dsl-core
// 0.2.x, not served by Maven Central): sets the fields of [style].
package com.kirich1409.androidnotificationdsl.style.bigpicture

import android.graphics.Bitmap
import androidx.core.app.NotificationCompat

class BigPictureStyle(val style: NotificationCompat.BigPictureStyle) {
    fun bigContentTitle(title: CharSequence?) {
        style.setBigContentTitle(title)
    }

    fun summaryText(text: CharSequence?) {
        style.setSummaryText(text)
    }

    fun bigPicture(picture: Bitmap?) {
        style.bigPicture(picture)
    }
}
