// Stand-in for the Android Notification DSL's channel types (com.github.kirich1409:android-notification-dsl-core
// 0.2.x, not served by Maven Central): the members the app calls.
package com.kirich1409.androidnotificationdsl.channels

import android.app.NotificationChannelGroup
import android.os.Build
import androidx.annotation.RequiresApi

/** The channels and channel groups an app creates, gathered with `+=`. */
@RequiresApi(Build.VERSION_CODES.O)
class NotificationChannels {
    private val channelList = mutableListOf<android.app.NotificationChannel>()
    private val groupList = mutableListOf<NotificationChannelGroup>()

    val channels: List<android.app.NotificationChannel> get() = channelList.toList()
    val groups: List<NotificationChannelGroup> get() = groupList.toList()

    operator fun plusAssign(channel: android.app.NotificationChannel) {
        channelList += channel
    }

    operator fun plusAssign(group: NotificationChannelGroup) {
        groupList += group
    }
}

/** Edits [channel] itself. */
@RequiresApi(Build.VERSION_CODES.O)
class NotificationChannel(val channel: android.app.NotificationChannel)
