package com.prisanex.parallax.utils;

import android.util.Log;

/**
 * Debug log of the renderer, callable statically from Java and Kotlin.
 */
public final class L {

    private L() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
