package com.jalrofen.binauralnature.audio

/**
 * Playback status held in BinauralAudioState; Stopped by default there.
 */
enum class BinauralAudioStatus {
    Stopped,
    Playing,
    Error
}
