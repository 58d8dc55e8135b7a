/*
 * Lets any non-null value be mapped in a call chain: value.map(mapper) calls mapper.map(value).
 */
package com.albelio.backgrounds.parallax.domain.base.mapper

fun <I:Any, O> I.map(mapper: Mapper<I, O>): O {
    return mapper.map(this)
}
