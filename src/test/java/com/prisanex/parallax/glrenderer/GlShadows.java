package com.prisanex.parallax.glrenderer;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.util.ArrayList;
import java.util.List;

/** The GL answers the renderer needs under Robolectric, which has no GL. */
public final class GlShadows {
    public static final int MAX_TEXTURE_SIZE = 1024;
    /** "width x height" of each bitmap uploaded as a texture, in upload order. */
    public static final List<String> uploads = new ArrayList<>();

    private GlShadows() {
    }

    @Implements(GLES20.class)
    public static class MaxTextureSize extends ShadowGLES20 {
        @Implementation
        protected static void glGetIntegerv(int pname, int[] params, int offset) {
            if (pname == GLES20.GL_MAX_TEXTURE_SIZE) params[offset] = MAX_TEXTURE_SIZE;
        }
    }

    @Implements(GLUtils.class)
    public static class Uploads {
        @Implementation
        protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
            uploads.add(bitmap.getWidth() + "x" + bitmap.getHeight());
        }
    }
}
