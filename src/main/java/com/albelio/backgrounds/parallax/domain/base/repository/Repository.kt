/*
 * Accepts data of one type and returns data of a possibly different type.
 */
package com.albelio.backgrounds.parallax.domain.base.repository

interface Repository<I, O> {
    fun addData(data : I)
    fun getData(): O
}
