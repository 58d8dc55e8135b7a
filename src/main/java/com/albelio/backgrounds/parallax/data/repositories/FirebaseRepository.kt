/*
 * Sends campaign and key events to the server through FirebaseService, adding details about the
 * sending device. Each method reads the Android ID and package name fresh on every call, formats
 * the default locale, then awaits the request. Exceptions from the service are not caught here and
 * reach the caller.
 */
package com.albelio.backgrounds.parallax.data.repositories

import android.content.Context
import com.albelio.backgrounds.parallax.common.dirtyLog
import com.albelio.backgrounds.parallax.data.network.services.WallpaperServices
import com.albelio.backgrounds.parallax.data.network.services.i.FirebaseService
import com.albelio.backgrounds.parallax.data.utils.AndroidUtils
import com.albelio.backgrounds.parallax.domain.repositories.IFirebaseRepository
import java.util.Locale

class FirebaseRepository(private val context: Context, wallpaperServices: WallpaperServices) : IFirebaseRepository {

    /**
     * Taken once from the shared service holder at construction.
     */
    private val firebaseService: FirebaseService = wallpaperServices.firebase

    override suspend fun sendKey(key: String) {
        val androidId = AndroidUtils.getAndroidId(context.contentResolver)
        val appId = context.packageName
        // The locale is language and country joined by an underscore, so en and US give en_US, and
        // a locale with no country ends in a bare underscore. Only this call also sends the time
        // zone.
        firebaseService.sendKey(key, androidId, appId, "${Locale.getDefault().language}_${Locale.getDefault().country}", AndroidUtils.timeZone())
    }

    override suspend fun setReceiver(campaignId: String) {
        val androidId = AndroidUtils.getAndroidId(context.contentResolver)
        val appId = context.packageName
        firebaseService.receive(campaignId, androidId, appId, "${Locale.getDefault().language}_${Locale.getDefault().country}")
    }

    override suspend fun setClick(campaignId: String) {
        dirtyLog("отправляем /firebase/click $campaignId")
        val androidId = AndroidUtils.getAndroidId(context.contentResolver)
        val appId = context.packageName
        firebaseService.click(campaignId, androidId, appId, "${Locale.getDefault().language}_${Locale.getDefault().country}")
    }
}
