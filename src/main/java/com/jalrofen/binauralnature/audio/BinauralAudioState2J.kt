package com.jalrofen.binauralnature.audio

/**
 * Defaults describe a stopped player with no error recorded.
 */
data class BinauralAudioState2J(
    val isPlaying: Boolean = false,
    val status: BinauralAudioStatus2J = BinauralAudioStatus2J.Stopped,
    val lastError: Throwable? = null
)
