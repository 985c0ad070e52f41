package com.jalrofen.binauralnature.audio

/**
 * Playback status held in BinauralAudioState2J; Stopped by default there.
 */
enum class BinauralAudioStatus2J {
    Stopped,
    Playing,
    Error
}
