package com.albelio.backgrounds.parallax.common

// Logging is disabled; the call is a no-op.
fun dirtyLog(message:String){
}

@Suppress("NOTHING_TO_INLINE")
inline fun emptyString() = ""
