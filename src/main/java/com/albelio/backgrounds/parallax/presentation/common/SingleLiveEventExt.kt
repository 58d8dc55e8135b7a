/*
 * Casts any LiveData back to SingleLiveEvent; any other LiveData type throws ClassCastException.
 */
package com.albelio.backgrounds.parallax.presentation.common

import androidx.lifecycle.LiveData

fun <T> LiveData<T>.asSingle(): SingleLiveEvent<T> {
    return this as SingleLiveEvent<T>
}
