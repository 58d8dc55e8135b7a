@file:JvmName("EventKt")

package com.albelio.backgrounds.parallax.presentation.utils

import android.os.Bundle

fun String.sendEvent(args: Bundle? = null) =
    SdkUtils.event(this, args)
