/*
 * Wraps a successful result's data; out T makes a Success<Int> usable as a Success<Number>.
 */
package com.albelio.backgrounds.parallax.domain.base.response

data class Success<out T>(
    val data: T
): Response<T>()
