/*
 * Receives push messages and new registration tokens, and turns a message into a system
 * notification with a downloaded picture. onCreate wires the repository and the two use cases that
 * the later callbacks depend on, so it must run before any callback. For a non-premium user,
 * onMessageReceived parses the data map, reports the campaign id in a coroutine, and then, unless
 * the message is silent or has no title, makes sure the channel exists, loads the image and posts
 * the notification. Any exception on that path is swallowed, so a failure simply means nothing is
 * shown.
 */
package com.albelio.backgrounds.parallax.presentation.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Color
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.bumptech.glide.Glide
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.kirich1409.androidnotificationdsl.Notification
import com.kirich1409.androidnotificationdsl.NotificationUtils
import com.kirich1409.androidnotificationdsl.channels.NotificationChannels
import com.kirich1409.androidnotificationdsl.style.bigpicture.BigPictureStyle
import com.albelio.backgrounds.parallax.R
import com.albelio.backgrounds.parallax.data.network.OkHttpProvider
import com.albelio.backgrounds.parallax.data.network.RetrofitProvider
import com.albelio.backgrounds.parallax.data.network.services.WallpaperServices
import com.albelio.backgrounds.parallax.data.repositories.FirebaseRepository
import com.albelio.backgrounds.parallax.domain.base.response.Failure
import com.albelio.backgrounds.parallax.domain.base.response.Success
import com.albelio.backgrounds.parallax.domain.features.firebase.FirebaseReceiveUseCase
import com.albelio.backgrounds.parallax.domain.features.firebase.FirebaseSendKeyUseCase
import com.albelio.backgrounds.parallax.domain.repositories.IFirebaseRepository
import com.albelio.backgrounds.parallax.presentation.UserBilling
import com.albelio.backgrounds.parallax.presentation.features.splash.SplashActivity
import com.albelio.backgrounds.parallax.presentation.models.NotificationData
import com.albelio.backgrounds.parallax.presentation.utils.Event
import com.albelio.backgrounds.parallax.presentation.utils.SdkUtils

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class FirebaseMsgService : FirebaseMessagingService(), CoroutineScope {

    companion object {
        private const val CHANNEL_FIREBASE_MAIN = "CHANNEL_FIREBASE_MAIN"
        private const val CHANNEL_FIREBASE_MAIN_NAME = "Main notifications"
    }

    /**
     * Assigned in onCreate; a callback reaching them earlier would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var firebaseSendKeyUseCase: FirebaseSendKeyUseCase
    private lateinit var firebaseReceiveUseCase: FirebaseReceiveUseCase

    override fun onCreate() {
        val context = applicationContext
        // One repository serves both use cases; super.onCreate runs only after both fields are
        // set.
        val firebaseRepository: IFirebaseRepository = FirebaseRepository(
            context = context,
            wallpaperServices = WallpaperServices(RetrofitProvider(OkHttpProvider().get()))
        )
        firebaseSendKeyUseCase = FirebaseSendKeyUseCase(firebaseRepository)
        firebaseReceiveUseCase = FirebaseReceiveUseCase(firebaseRepository)
        super.onCreate()
    }

    override fun onNewToken(token: String) {
        // The token is sent in a coroutine so the callback returns at once, and the use case's
        // result is not checked.
        launch(coroutineContext) { firebaseSendKeyUseCase(token) }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // Premium users get no received event, no campaign report and no notification.
        if (UserBilling.isPremium) return
        SdkUtils.event(Event.NOTIFICATION_RECEIVED)
        try {
            val notificationData = NotificationData.create(message.data)
            // This runs on the main dispatcher and is not awaited, so the report is sent even for
            // silent or empty messages and is not held back by the blocking image download below.
            launch {
                when (firebaseReceiveUseCase(notificationData.campaignId)) {
                    is Success -> {
                    }
                    is Failure -> {
                        SdkUtils.event(Event.ERROR_NOTIFICATION_RECEIVED)
                    }
                }
            }
            // Silent or title-less messages stop here, after the received event and the report
            // have already been started.
            if (notificationData.silent || notificationData.isEmpty()) return
            val context: Context = applicationContext
            // Channels exist only from Android O, so older versions go straight to building the
            // notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannels().also { notificationChannels ->
                    NotificationChannel(
                        CHANNEL_FIREBASE_MAIN,
                        CHANNEL_FIREBASE_MAIN_NAME,
                        NotificationManager.IMPORTANCE_MIN
                    ).also {
                        // The channel is configured after it is constructed and before it is
                        // registered with the system.
                        com.kirich1409.androidnotificationdsl.channels.NotificationChannel(it).channel.apply {
                            enableLights(true)
                            enableVibration(true)
                            // Inside this branch the SDK is always at least O, so this always
                            // picks IMPORTANCE_HIGH, which replaces the IMPORTANCE_MIN passed to
                            // the constructor.
                            importance =
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) NotificationManager.IMPORTANCE_HIGH else NotificationManager.IMPORTANCE_NONE
                            lightColor = Color.GREEN
                            vibrationPattern = longArrayOf(
                                100,
                                200,
                                300,
                                400,
                                500,
                                400,
                                300,
                                200,
                                400
                            )
                        }
                        // This runs on every shown message; creating a channel whose id already
                        // exists adds no second channel.
                        notificationChannels += it
                        NotificationManagerCompat.from(context).createNotificationChannels(
                            notificationChannels.channels
                        )
                        notificationChannels.groups.forEach {
                            NotificationManagerCompat.from(context).createNotificationChannels(
                                it.channels
                            )
                        }
                        NotificationManagerCompat.from(context).createNotificationChannelGroups(
                            notificationChannels.groups
                        )
                    }
                }
            }
            val notificationManager: NotificationManagerCompat =
                NotificationManagerCompat.from(context)
            if (NotificationUtils.areNotificationsEnabled(
                    notificationManager,
                    CHANNEL_FIREBASE_MAIN
                )
            ) {
                // Если уведомления выключены, не показываем их.
                NotificationCompat.Builder(context, CHANNEL_FIREBASE_MAIN).apply {
                    setSmallIcon(R.drawable.ic_wallpaper)
                }.also { builder ->
                    val notification = Notification(builder, context)
                    // This blocks the thread until the bitmap arrives, which Glide allows only off
                    // the main thread, where Firebase delivers this callback. An empty or
                    // unreachable image URL throws here, and the catch below then drops the
                    // notification.
                    val bitmap = Glide.with(applicationContext)
                        .asBitmap()
                        .load(notificationData.image)
                        .submit()
                        .get()
                    // The same bitmap is the expanded picture and, below, the large icon, while
                    // the title and body appear in both the collapsed and expanded views.
                    NotificationCompat.BigPictureStyle().also { style ->
                        BigPictureStyle(style).also {
                            it.bigContentTitle(notificationData.title)
                            it.summaryText(notificationData.body)
                            it.bigPicture(bitmap)
                        }
                        notification.notification.setStyle(style)
                    }
                    notification.contentTitle(notificationData.title)
                    notification.contentText(notificationData.body)
                    notification.largeIcon(bitmap)
                    // Request code 0 with FLAG_UPDATE_CURRENT makes all these notifications share
                    // one PendingIntent whose extras are replaced, so a tap opens the splash
                    // screen with the latest message's data.
                    val pendingIntent = PendingIntent.getActivity(
                        applicationContext,
                        0,
                        SplashActivity.intentFromNotification(applicationContext, notificationData),
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                    notification.contentIntent(pendingIntent)
                    notification.autoCancel(true)
                    val soundUri: Uri = RingtoneManager.getDefaultUri(
                        RingtoneManager.TYPE_NOTIFICATION
                    )
                    notification.sound(soundUri)
                    notification.defaults(NotificationCompat.DEFAULT_ALL)
                    notification.priority(
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) NotificationManager.IMPORTANCE_NONE else NotificationManager.IMPORTANCE_HIGH
                    )
                    // The id is fixed at 0, so a new message replaces the notification still on
                    // screen instead of adding another; the builder is built last because the
                    // wrapper calls above edit it.
                    notificationManager.notify(0, builder.build())
                }
            }
        } catch (ignored: Exception) {
        }
    }

    override fun onDestroy() {
        coroutineContext.cancelChildren()
        super.onDestroy()
    }

    override val coroutineContext: CoroutineContext
        get() = SupervisorJob() + Dispatchers.Main
}
