/*
 * Expose mutable LiveData as read-only, and wrap a source in a mediator that passes on only its
 * non-null values.
 */
package com.albelio.backgrounds.parallax.presentation.common

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

fun <T> MutableLiveData<T>.asLiveData(): LiveData<T> = this

fun <T> LiveData<T>.nonNull(): NonNullMediatorLiveData<T> {
    val data = NonNullMediatorLiveData<T>()
    // A null from the source returns early, leaving the mediator's last value in place.
    data.addSource(this) { data.value = it ?: return@addSource }
    return data
}

fun <T> NonNullMediatorLiveData<T>.observe(owner: LifecycleOwner, observer: (T) -> Unit) {
    observe(owner, Observer { it?.let(observer) })
}
