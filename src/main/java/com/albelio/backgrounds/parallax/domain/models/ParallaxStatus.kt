/*
 * Result of a parallax operation: either the Success singleton, or an Error with a cause and an
 * optional ToastUi.
 */
package com.albelio.backgrounds.parallax.domain.models

sealed class ParallaxStatus {

    object Success : ParallaxStatus()

    data class Error(
        val parallaxException: ParallaxException,
        val toastUi: ToastUi?
    ) : ParallaxStatus()

}
