/*
 * Declares a start and stop pair for a running transition.
 */
package com.prisanex.parallax.glrenderer.base

interface IGLAnimation {
    fun startTransition()

    fun stopTransition()
}
