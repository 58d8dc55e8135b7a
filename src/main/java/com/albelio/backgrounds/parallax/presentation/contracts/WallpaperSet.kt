/*
 * Wraps the system live-wallpaper picker as an activity-result contract: the given component is
 * preselected for preview, and the picker opens in a new, cleared task that leaves no history
 * entry.
 */
package com.albelio.backgrounds.parallax.presentation.contracts

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

class WallpaperSet : ActivityResultContract<ComponentName, Boolean>() {
    override fun createIntent(context: Context, input: ComponentName): Intent {
        return Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
            .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, input)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
    }

    /**
     * Returns true for any resultCode and intent, so the caller learns only that the picker
     * closed.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        return true
    }

}
