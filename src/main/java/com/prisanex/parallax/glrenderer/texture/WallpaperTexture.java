/*
 * Loads an image file as a wallpaper bitmap, fits it to the screen, uploads it to OpenGL as a
 * single texture or a grid of tiles, and draws those tiles as textured quads at depth z.
 * setTexture gets the bitmap from FileUtils and passes it through cropBitmap, which matches the
 * screen's aspect ratio and caps the height. It then cuts the bitmap into tiles no larger than
 * GL_MAX_TEXTURE_SIZE and stores their handles row-major, starting from the bottom row. draw walks
 * the grid in that same order and refills one shared vertex buffer for each tile. setTexture must
 * run before draw, and every GLES20 call needs a current GL context on the calling thread.
 */
package com.prisanex.parallax.glrenderer.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.prisanex.parallax.glrenderer.FileUtils;
import com.prisanex.parallax.glrenderer.base.BaseTexture;
import com.prisanex.parallax.glrenderer.utils.BufferUtils;
import com.prisanex.parallax.glrenderer.utils.ShaderUtils;
import com.prisanex.parallax.glrenderer.utils.TextureUtils;
import com.prisanex.parallax.utils.L;

import java.nio.FloatBuffer;

public class WallpaperTexture extends BaseTexture {

    private static final String TAG = WallpaperTexture.class.getSimpleName();

    /**
     * Width / height of the bitmap that was actually uploaded. draw uses it as the quad's
     * half-width: x spans mRatio to -mRatio while y spans -1 to 1.
     */
    private float mRatio;
    /**
     * The largest texture side the driver reports; tiles are cut to this size.
     */
    private int mTileSize;

    /**
     * One texture per tile, indexed row * mCols + column, with row 0 at the bottom of the bitmap.
     */
    private int[] mTextureHandles;


    private final String VERTEX_SHADER_CODE = "uniform mat4 uMVPMatrix;\n" +
            "uniform mat4 uSTMatrix;\n"+
            "attribute vec4 aPosition;\n" +
            "attribute vec2 aTexCoords;\n" +
            "varying vec2 vTexCoords;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main(){\n" +
            "  vTexCoords = aTexCoords;\n" +
            "  gl_Position = uMVPMatrix * aPosition;\n" +
            "}";

    private final String FRAGMENT_SHADER_CODE = "precision mediump float;\n" +
            "uniform sampler2D uTexture;\n" +
            "varying vec2 vTexCoords;\n" +
            "void main(){\n" +
            "  gl_FragColor = texture2D(uTexture, vTexCoords);\n" +
            "}";

    private int programId;

    // Handles for all the gl parameters
    private int sAttribPositionHandle;
    private int sAttribTextureCoordsHandle;
    private int sUniformMVPMatrixHandle;
    private int uSTMatrixHandle;
    private int sUniformTextureHandle;

    private final int VERTEX_STRIDE_BYTES = 3 * 4;
    /**
     * Two triangles of three vertices each per tile, with no vertices shared between them.
     */
    private final int VERTICES = 6;


    private final int COORDS_PER_TEXTURE_VERTEX = 2;
    private final int TEXTURE_VERTEX_STRIDE_BYTES = 2 * 4;
    /**
     * Texture coordinates for the six vertices, in the order draw writes them: (left, top), (left,
     * bottom), (right, bottom), then (left, top), (right, bottom), (right, top).
     */
    private final float[] SQUARE_TEXTURE_VERTICES = {
            0.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,

            0.0f, 0.0f,
            1.0f, 1.0f,
            1.0f, 0.0f };

    /**
     * Scratch space for one tile's 18 floats; it is overwritten and copied into mVertexBuffer for
     * each tile.
     */
    private final float[] mVertices = new float[VERTICES * 3];

    private int mCols = 1;
    private int mRows = 1;

    private FloatBuffer mVertexBuffer;
    private FloatBuffer mTextureCoordsBuffer;


    private int mWidth = 0;
    private int mHeight = 0;

    // the depth of wallpaper
    public float z = 0f;
    /**
     * Height cap: cropBitmap scales any result taller than 1.1 times the screen height down to
     * exactly that height.
     */
    private float EXTEND_SCREEN = 1.1f;

    // the width/height ratio of the wallpaper
    private float wallpaperAspectRatio;

    public String nameTexture;


    public float getRatio() {
        return mRatio;
    }

    /**
     * Aspect ratio of the source bitmap before any cropping or scaling, unlike getRatio, which
     * reflects the fitted bitmap.
     */
    public float getWallpaperAspectRatio() {
        return wallpaperAspectRatio;
    }

    public WallpaperTexture() {

        // Sized for a single tile, because draw refills it for each tile instead of holding all of
        // them.
        mVertexBuffer = BufferUtils.newFloatBuffer(4, mVertices.length);

        mTextureCoordsBuffer = BufferUtils.asFloatBuffer(4, SQUARE_TEXTURE_VERTICES);

        programId = ShaderUtils.createProgram(VERTEX_SHADER_CODE, FRAGMENT_SHADER_CODE);

        sAttribPositionHandle = GLES20.glGetAttribLocation(programId, "aPosition");
        sAttribTextureCoordsHandle = GLES20.glGetAttribLocation(programId, "aTexCoords");
        sUniformMVPMatrixHandle = GLES20.glGetUniformLocation(programId, "uMVPMatrix");
        uSTMatrixHandle = GLES20.glGetUniformLocation(programId, "uSTMatrix");
        sUniformTextureHandle = GLES20.glGetUniformLocation(programId, "uTexture");
    }

    /**
     * Returns early if path is null or FileUtils returns no bitmap, leaving any earlier textures
     * in place. nameTexture is still updated in the second case.
     */
    public void setTexture(Context context, String path, float screenRatio, float screenHeight) {
        L.d(TAG,"path = " + path);

        if(path == null) return;

        nameTexture = path;

        Bitmap bitmap = FileUtils.INSTANCE.get(nameTexture);

        if(bitmap == null) return;

        bitmap = cropBitmap(bitmap, screenRatio, screenHeight);

        mWidth = bitmap.getWidth();
        mHeight = bitmap.getHeight();

        // Taken from the fitted bitmap rather than the source, so it matches what draw places on
        // screen.
        mRatio = mWidth /(float) mHeight ;

        // Get the max texture size which is the max bitmap that could be uploaded to GL
        int[] maxSize = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        mTileSize = maxSize[0];

        // Examples with a tile size of 4096: a width of 4096 gives 4096 / 4097 + 1 = 1 column, and
        // a width of 5000 gives 5000 / 4097 + 1 = 2 columns.
        mCols = mWidth / (mTileSize + 1) + 1;
        mRows = mHeight / (mTileSize + 1) + 1;

        mTextureHandles = new int[mCols * mRows];

        if (mCols == 1 && mRows == 1) { // The bitmap is lower than the max texture size, no need to tile
            mTextureHandles[0] = TextureUtils.loadTexture(bitmap);
        } else { // We need to chop the bitmap to tile it

            Rect tileRect = new Rect();

            // Row i counts from the bottom of the bitmap; handles are stored row-major, the order
            // draw reads them in. The last column and the top row keep what is left. Example: height
            // 5000 with tile size 4096 gives a bottom row spanning 904 to 5000 and a top row 0 to 904.
            for (int i = 0; i < mRows; i++) {
                for (int j = 0; j < mCols; j++) {
                    tileRect.set(j * mTileSize, Math.max(0, mHeight - (i + 1) * mTileSize),
                            Math.min((j + 1) * mTileSize, mWidth), mHeight - i * mTileSize);

                    Bitmap tile = Bitmap.createBitmap(bitmap, tileRect.left,
                            tileRect.top, tileRect.width(), tileRect.height());

                    mTextureHandles[i * mCols + j] = TextureUtils.loadTexture(tile);
                    // Each tile is recycled as soon as TextureUtils.loadTexture returns its
                    // handle, and the whole bitmap is recycled after the loop, so no bitmap is
                    // kept once setTexture ends.
                    tile.recycle();
                }
            }

        }


        bitmap.recycle();
    }

    /**
     * crop bitmap for matching with screen ratio
     * @param bitmap the source bitmap, recycled when a new one is returned
     * @param screenRatio the width/height ratio of the screen
     * @param screenHeight the height of the screen
     * @return the cropped and possibly scaled bitmap
     */
    public Bitmap cropBitmap(Bitmap bitmap, float screenRatio, float screenHeight) {

        float bHeight = bitmap.getHeight();
        float bWidth = bitmap.getWidth();

        wallpaperAspectRatio = bWidth / bHeight;

        // When the image is narrower than the screen, keep the full width and cut a vertically
        // centred band of height width / screenRatio. Example: a 1000 x 2000 image with
        // screenRatio 0.5625 gives h = 1777.8, a top offset of (int) 222.2 / 2 = 111, and a 1000 x
        // 1777 crop.
        if (wallpaperAspectRatio < screenRatio) {
            float h = bWidth / screenRatio;
            Bitmap cropped = Bitmap.createBitmap(bitmap,
                    0, (int) (bHeight - h) / 2, (int) bWidth, (int)h);
            bitmap.recycle();

            // The crop already has roughly the screen's aspect ratio, so scaling it to 1.1 ×
            // screenHeight tall and that times screenRatio wide keeps its shape.
            if (cropped.getHeight() > EXTEND_SCREEN * screenHeight) {
                Bitmap scale = Bitmap.createScaledBitmap(cropped,
                        (int) (EXTEND_SCREEN * screenHeight * screenRatio),
                        (int) (EXTEND_SCREEN * screenHeight), true);
                cropped.recycle();


                return scale;
            } else {
                return cropped;
            }
        }
        else{
            // the wallpaper is at least as wide as the screen: only limit its height
            double maxHeight = screenHeight * EXTEND_SCREEN;
            // Example: a 4000 x 3000 source on a 1920-pixel-tall screen gets maxHeight 2112 and is
            // scaled to 2816 x 2112, keeping its 4:3 ratio.
            if(bitmap.getHeight() > maxHeight) {

                Bitmap scale = Bitmap.createScaledBitmap(bitmap,
                        (int) (wallpaperAspectRatio * maxHeight),
                        (int) maxHeight, true);

                bitmap.recycle();

                return scale;
            }
            else
                return bitmap;
        }

    }

    @Override
    public void draw() {
        GLES20.glUseProgram(programId);

        // Combine the projection and view matrices
        float[] mvpMatrix = new float[16];
        Matrix.multiplyMM(mvpMatrix, 0, mProjectionMatrix, 0, mViewMatrix, 0);
        GLES20.glUniformMatrix4fv(sUniformMVPMatrixHandle, 1, false, mvpMatrix, 0);

        GLES20.glUniformMatrix4fv(uSTMatrixHandle, 1, false, mSTMatrix, 0);


//        Set the position of the vertices
        GLES20.glEnableVertexAttribArray(sAttribPositionHandle);
        // This pointer is set once, before the loop. GL reads client-side arrays when glDrawArrays
        // is called, so refilling mVertexBuffer for each tile changes what each draw sees.
        GLES20.glVertexAttribPointer(sAttribPositionHandle, 3,
                GLES20.GL_FLOAT, false, VERTEX_STRIDE_BYTES, mVertexBuffer);

        // the sample is the texture 0
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1i(sUniformTextureHandle, 0);

        // Pass in the texture coordinates information
        GLES20.glVertexAttribPointer(sAttribTextureCoordsHandle,
                COORDS_PER_TEXTURE_VERTEX, GLES20.GL_FLOAT, false,
                TEXTURE_VERTEX_STRIDE_BYTES, mTextureCoordsBuffer);
        GLES20.glEnableVertexAttribArray(sAttribTextureCoordsHandle);

        int offset = 0;

        for (int i = 0; i < mRows; i++) {
            for (int j = 0; j < mCols; j++) {
                // Maps each pixel column boundary into -1..1, clamps the last one at 1, then
                // scales by -mRatio, so x runs from +mRatio at the bitmap's left edge to -mRatio
                // at its right. Example with width 5000 and tile size 4096: column 0 spans mRatio
                // to -0.6384 × mRatio, and column 1 spans from there to -mRatio.
                float left =  -mRatio * Math.min(2.0f * j * mTileSize / mWidth + -1.0f, 1.0f);
                float right = -mRatio * Math.min(2.0f * (j + 1) * mTileSize / mWidth + -1.0f, 1.0f);
                // Rows stack upward from -1. With a height of 5000 and tile size 4096, row 0 (the
                // bottom tile) spans -1 to 0.6384, and row 1 spans 0.6384 to the clamped value 1.
                float bottom = Math.min(2.0f * i * mTileSize / mHeight + -1.0f, 1.0f);
                float top = Math.min(2.0f * (i + 1) * mTileSize / mHeight + -1.0f, 1.0f);
                // Triangle 1

                mVertices[3 * 0 + 0] = left;
                mVertices[3 * 0 + 1] = top;
                mVertices[3 * 0 + 2] = z;

                mVertices[3 * 1 + 0] = left;
                mVertices[3 * 1 + 1] = bottom;
                mVertices[3 * 1 + 2] = z;

                mVertices[3 * 2 + 0] = right;
                mVertices[3 * 2 + 1] = bottom;
                mVertices[3 * 2 + 2] = z;

                // Triangle 2

                mVertices[3 * 3 + 0] = left;
                mVertices[3 * 3 + 1] = top;
                mVertices[3 * 3 + 2] = z;

                mVertices[3 * 4 + 0] = right;
                mVertices[3 * 4 + 1] = bottom;
                mVertices[3 * 4 + 2] = z;

                mVertices[3 * 5 + 0] = right;
                mVertices[3 * 5 + 1] = top;
                mVertices[3 * 5 + 2] = z;

                mVertexBuffer.put(mVertices);
                // put advances the position by 18 floats; rewinding lets the draw read from the
                // start and lets the next tile's put begin at 0.
                mVertexBuffer.position(0);
                // offset follows the same row-major order that setTexture used to fill
                // mTextureHandles.
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,
                        mTextureHandles[offset++]);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mVertices.length / 3);
            }
        }

        // Disable vertex array
        GLES20.glDisableVertexAttribArray(sAttribPositionHandle);
        GLES20.glDisableVertexAttribArray(sAttribTextureCoordsHandle);
    }

    /**
     * Frees the tile textures, but only if setTexture has created them.
     */
    public void destroy() {
        if (mTextureHandles != null) {
            GLES20.glDeleteTextures(mTextureHandles.length, mTextureHandles, 0);
            ShaderUtils.checkGlError("Destroy picture");
        }
    }

}
