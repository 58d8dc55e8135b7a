package com.albelio.backgrounds.parallax.domain.base.mapper

interface Mapper<I, O> {
    fun map(input: I): O
}
