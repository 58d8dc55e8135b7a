/*
 * Wraps one MediaPlayer that plays a looping, muted video into a surface. Callers set the source,
 * optionally a size listener, and the surface, then call asyncStart, and call release at the end.
 * Playback begins only from the prepared callback. Failures to open or prepare are logged, not
 * thrown.
 */
package com.prisanex.parallax

import android.content.Context
import android.media.MediaPlayer
import android.view.Surface
import com.prisanex.parallax.utils.L
import java.io.IOException

/**
 * Plays a local video file, muted and looping, into a surface.
 */
class MediaPlayerHelper {
    /**
     * Created once per helper, so after release this helper cannot play again.
     */
    private val player = MediaPlayer()
    private val TAG = MediaPlayerHelper::class.java.simpleName

    fun setSource(context: Context, path: String?) {
        // A null or empty path leaves the player without a source, so a later asyncStart only
        // logs.
        if (path.isNullOrEmpty()) return
        try {
            player.setDataSource(path)
        } catch (e: IOException) {
            L.d(TAG, "cannot open '$path': $e")
        }
    }

    fun setSizeListener(listener: MediaPlayer.OnVideoSizeChangedListener) {
        player.setOnVideoSizeChangedListener(listener)
    }

    fun setSurface(surface: Surface) {
        player.setSurface(surface)
    }

    /** Prepares in the background and starts playing once prepared. */
    fun asyncStart() {
        player.isLooping = true
        player.setVolume(0f, 0f)
        // start must wait until preparing finishes; calling it earlier would be an illegal state.
        player.setOnPreparedListener { it.start() }
        try {
            // Throws IllegalStateException when no source was set, and that case is logged
            // instead.
            player.prepareAsync()
        } catch (e: IllegalStateException) {
            L.d(TAG, "no source to play: $e")
        }
    }

    fun release() {
        player.release()
    }
}
