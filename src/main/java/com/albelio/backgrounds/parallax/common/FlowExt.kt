/*
 * Produces an endless flow of running totals: interval 100 emits 100, 200, 300 and so on, pausing
 * 100 ms after each emission.
 */
package com.albelio.backgrounds.parallax.common

import java.util.concurrent.atomic.AtomicLong

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun flowInterval(interval:Long): Flow<Long> = flow {
    val index = AtomicLong()
    while (true) {
        emit(index.addAndGet(interval))
        delay(interval)
    }
}
