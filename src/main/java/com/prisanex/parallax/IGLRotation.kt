package com.prisanex.parallax

/**
 * Receives the device tilt, in radians.
 */
interface IGLRotation {
    fun setOrientationAngle(roll: Float, pitch: Float)
}
