/*
 * Plays one bundled raw resource at a time through a single non-looping MediaPlayer. play releases
 * any previous player before creating the next, and stop clears both fields before releasing, so
 * each failure path ends idle.
 */
package com.jalrofen.binauralnature.audio

import android.content.Context
import android.media.MediaPlayer

class LocalNatureSoundPlayer(
    private val context: Context,
) {
    private var mediaPlayer: MediaPlayer? = null
    private var activeRawRes: Int? = null

    fun play(
        rawRes: Int,
        onCompletion: () -> Unit,
    ): Boolean {
        // Stopping first releases the old player even when the new one then fails to be created.
        stop()
        val player = MediaPlayer.create(context.applicationContext, rawRes) ?: return false
        return try {
            activeRawRes = rawRes
            mediaPlayer = player
            player.isLooping = false
            player.setOnCompletionListener {
                it.stop()
                onCompletion()
            }
            player.start()
            true
        } catch (_: IllegalStateException) {
            stop()
            false
        } catch (_: RuntimeException) {
            stop()
            false
        }
    }

    fun stop() {
        val currentPlayer = mediaPlayer
        // Fields are cleared first, so isPlaying returns false before the old player is stopped
        // and released.
        mediaPlayer = null
        activeRawRes = null

        if (currentPlayer == null) return

        try {
            if (currentPlayer.isPlaying) {
                currentPlayer.stop()
            }
        } catch (_: IllegalStateException) {
            // Defensive cleanup for teardown paths after errors.
        } finally {
            currentPlayer.release()
        }
    }

    fun release() {
        stop()
    }

    fun isPlaying(rawRes: Int): Boolean {
        return activeRawRes == rawRes && mediaPlayer != null
    }
}
