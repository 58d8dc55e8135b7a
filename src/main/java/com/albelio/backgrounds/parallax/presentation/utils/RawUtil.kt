/*
 * Builds an android.resource URI for a raw resource, addressed by its numeric id within the
 * calling app's package.
 */
package com.albelio.backgrounds.parallax.presentation.utils

import android.content.Context
import android.net.Uri
import androidx.annotation.RawRes

object RawUtil {
    fun formatUri(context: Context, @RawRes raw: Int): Uri =
        Uri.parse(
            buildString {
                append("android.resource://")
                append(context.packageName)
                append("/")
                // The id is written as a decimal number, not as a resource name.
                append(raw)
            },
        )
}
