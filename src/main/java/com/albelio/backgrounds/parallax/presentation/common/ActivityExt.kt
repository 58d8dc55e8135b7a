/*
 * Toggle FLAG_LAYOUT_NO_LIMITS on the activity window so content can extend past the screen's
 * decor; both do nothing when the window is null.
 */
package com.albelio.backgrounds.parallax.presentation.common

import android.app.Activity
import android.view.WindowManager

fun Activity.setFullScreenMode() {
    window?.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
}

fun Activity.resetFullScreenMode() {
    window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
}
