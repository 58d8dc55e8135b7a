package com.prisanex.parallax.sensors

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

/**
 * Reports the device orientation from the rotation-vector sensor as
 * [azimuth, pitch, roll] in radians (SensorManager.getOrientation).
 *
 * @param sampleRate events per second asked of the sensor
 * @param smooth passes the angles through a low-pass filter to calm sensor noise
 */
class RotationSensor(
    context: Context,
    private val listener: (FloatArray?) -> Unit,
    sampleRate: Int,
    private val smooth: Boolean,
) : SensorEventListener {
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
    private val samplingPeriodUs = 1_000_000 / sampleRate
    private val rotationMatrix = FloatArray(9)
    private var angles: FloatArray? = null
    private var registered = false

    fun register() {
        if (registered) return
        val sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) ?: return
        registered = sensorManager.registerListener(this, sensor, samplingPeriodUs)
    }

    fun unregister() {
        sensorManager?.unregisterListener(this)
        registered = false
        angles = null
    }

    override fun onSensorChanged(event: SensorEvent) {
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values)
        val current = SensorManager.getOrientation(rotationMatrix, FloatArray(3))
        val last = angles
        if (smooth && last != null) {
            for (i in current.indices) current[i] = last[i] + SMOOTHING * (current[i] - last[i])
        }
        angles = current
        listener(current)
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

    private companion object {
        const val SMOOTHING = 0.3f
    }
}
