/*
 * Immutable playback snapshot; defaults to Stopped with a null lastError.
 */
package com.jalrofen.binauralnature.audio

data class BinauralAudioState(
    val isPlaying: Boolean = false,
    val status: BinauralAudioStatus = BinauralAudioStatus.Stopped,
    val lastError: Throwable? = null
)
