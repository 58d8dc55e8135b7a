/*
 * Builds float buffers that GL can read straight from memory: allocated directly, in the
 * platform's byte order, and viewed as floats.
 */
package com.prisanex.parallax.glrenderer.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Direct, native-order float buffers for GL vertex attributes.
 */
public final class BufferUtils {

    private BufferUtils() {
    }

    /**
     * The byte size is bytesPerFloat times count, so callers pass 4 for real floats; 4 and 8 give
     * a 32-byte buffer of 8 floats.
     */
    public static FloatBuffer newFloatBuffer(int bytesPerFloat, int count) {
        return ByteBuffer.allocateDirect(bytesPerFloat * count)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
    }

    public static FloatBuffer asFloatBuffer(int bytesPerFloat, float[] data) {
        FloatBuffer buffer = newFloatBuffer(bytesPerFloat, data.length);
        // Rewinds after the put so that a GL attribute pointer starts at the first float.
        buffer.put(data).position(0);
        return buffer;
    }
}
