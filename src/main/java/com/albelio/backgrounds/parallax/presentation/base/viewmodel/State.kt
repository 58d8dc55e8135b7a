/*
 * Models view-model state as not started, loading, failed or holding data; the helper methods
 * return the matching case or null.
 */
package com.albelio.backgrounds.parallax.presentation.base.viewmodel

sealed class State<out T : Any> {

    object NoInit : State<Nothing>()
    object Loading : State<Nothing>()
    data class Failure(val throwable: Throwable) : State<Nothing>()
    data class Success<out T : Any>(val data: T) : State<T>()

    fun loading(): Loading? = this as? Loading

    fun failure(): Failure? = this as? Failure

    fun <T : Any> success(): Success<T>? = this as? Success<T>

}
