/*
 * Joins strings with a space after each item (["a","b"] gives "a b "), and checks that some
 * activity can handle an intent.
 */
package com.albelio.backgrounds.parallax.data.repositories

import android.content.Context
import android.content.Intent

fun List<String>.toSpacesString(): String {
    var sum = ""
    forEach { sum += it + " " }
    return sum
}

fun Intent.isAvailable(context: Context): Boolean {
    return this.resolveActivity(context.packageManager) != null
}
