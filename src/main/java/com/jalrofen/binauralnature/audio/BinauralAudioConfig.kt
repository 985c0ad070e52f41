/*
 * Default settings for generated audio: a 220 Hz base, a 4 Hz difference, and a 60_000 ms (one
 * minute) preview limit.
 */
package com.jalrofen.binauralnature.audio

data class BinauralAudioConfig(
    val mode: LocalGeneratedAudioMode = LocalGeneratedAudioMode.BinauralDefault,
    val baseFrequencyHz: Double = 220.0,
    val binauralDifferenceHz: Double = 4.0,
    val volume: Float = 0.12f,
    val sampleRate: Int = 44100,
    val fadeInMillis: Int = 700,
    val fadeOutMillis: Int = 260,
    val maxPreviewDurationMillis: Long = 60_000L
)
