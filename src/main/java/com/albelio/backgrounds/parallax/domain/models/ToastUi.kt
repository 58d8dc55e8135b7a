/*
 * Carries the text of a message to show; equality compares that text.
 */
package com.albelio.backgrounds.parallax.domain.models

data class ToastUi(
    val message: String
)
