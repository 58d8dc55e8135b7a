/*
 * Visibility helpers for views: the IfNeed pair writes visibility only when it would change, and
 * the fade functions animate alpha, showing the view before a fade-in and applying INVISIBLE or
 * GONE only after a fade-out ends.
 */
package com.albelio.backgrounds.parallax.presentation.common

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorCompat
import androidx.core.view.ViewPropertyAnimatorListener

fun View.visibleIfNeed() {
    if (visibility != View.VISIBLE) {
        visibility = View.VISIBLE
    }
}

/**
 * Only a VISIBLE view is changed, so an INVISIBLE view stays INVISIBLE rather than becoming GONE.
 */
fun View.goneIfNeed() {
    if (visibility == View.VISIBLE) {
        visibility = View.GONE
    }
}

fun View.fadeVisible(duration: Long = 250L, alpha: Float = 1f): ViewPropertyAnimatorCompat {
    // A full fade-in starts from transparent; for any other target alpha, such as 0.5, the view's
    // current alpha is kept as the starting point.
    if (alpha == 1f) {
        setAlpha(0f)
    }
    visibility = View.VISIBLE

    return ViewCompat.animate(this)
            .alpha(alpha)
            .setDuration(duration)
            .setListener(object : ViewPropertyAnimatorListener {
                override fun onAnimationStart(view: View?) {

                }

                override fun onAnimationEnd(view: View?) {
                    clearAnimation()
                }

                override fun onAnimationCancel(view: View?) {

                }
            })
}

fun View.fadeInvisible(duration: Long = 250L, alpha: Float = 0f): ViewPropertyAnimatorCompat {
    return fadeHiding(View.INVISIBLE, duration, alpha)
}

fun View.fadeGone(duration: Long = 250L, alpha: Float = 0f): ViewPropertyAnimatorCompat {
    return fadeHiding(View.GONE, duration, alpha)
}

private fun View.fadeHiding(
        hidingVisibility: Int,
        duration: Long,
        alpha: Float): ViewPropertyAnimatorCompat {
    return ViewCompat.animate(this)
            .alpha(alpha)
            .setDuration(duration)
            .setListener(object : ViewPropertyAnimatorListener {
                override fun onAnimationStart(view: View?) {

                }

                // Visibility is applied after the fade finishes, so the view stays drawn while its
                // alpha falls.
                override fun onAnimationEnd(view: View?) {
                    visibility = hidingVisibility
                    clearAnimation()
                }

                override fun onAnimationCancel(view: View?) {

                }
            })
}
