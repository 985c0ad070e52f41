/*
 * Exposes which nature sound is playing as Compose state over one LocalNatureSoundPlayer, so the
 * UI recomposes on changes; play, stop and release each reset or set the active id.
 */
package com.jalrofen.binauralnature.presentation.nature

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.jalrofen.binauralnature.audio.LocalNatureSoundPlayer
import com.jalrofen.binauralnature.domain.nature.NatureSound

class NatureSoundPlaybackController(context: Context) {
    private val player = LocalNatureSoundPlayer(context)

    var activeSoundId by mutableStateOf<String?>(null)
        private set

    fun play(sound: NatureSound) {
        // A false return marks nothing active. The completion callback clears the id when playback
        // ends by itself.
        activeSoundId = if (player.play(rawRes = sound.rawRes, onCompletion = { activeSoundId = null })) {
            sound.id
        } else {
            null
        }
    }

    fun stop() {
        player.stop()
        activeSoundId = null
    }

    fun release() {
        player.release()
        activeSoundId = null
    }
}
