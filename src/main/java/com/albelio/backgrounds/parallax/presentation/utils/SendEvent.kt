/*
 * Sends an analytics event through SdkUtils.event, either as an extension on the name or as a
 * plain call. JvmName keeps the two JVM signatures apart.
 */
package com.albelio.backgrounds.parallax.presentation.utils

import android.os.Bundle

fun String.sendEvent(args: Bundle? = null) =
    SdkUtils.event(this, args)

@JvmName("sendEventOf")
fun sendEvent(event: String, bundle: Bundle? = null) =
    SdkUtils.event(event, bundle)
