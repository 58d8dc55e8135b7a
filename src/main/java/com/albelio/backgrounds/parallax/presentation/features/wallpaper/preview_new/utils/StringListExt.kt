/*
 * Appends each item and a space, so ["a", "b"] gives "a b ".
 */
package com.albelio.backgrounds.parallax.presentation.features.wallpaper.preview_new.utils

fun List<String>.toSpacesString(): String {
    var s = ""
    forEach { s += "$it " }
    return s
}
