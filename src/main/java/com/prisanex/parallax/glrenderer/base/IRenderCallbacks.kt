package com.prisanex.parallax.glrenderer.base

/**
 * Asks the host surface for a new frame.
 */
fun interface IRenderCallbacks {
    fun requestRender()
}
