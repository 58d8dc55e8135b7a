/*
 * Converts a value of one type to another; a lambda can implement it.
 */
package com.albelio.backgrounds.parallax.domain.base.mapper

fun interface Mapper<I, O> {
    fun map(input: I): O
}
