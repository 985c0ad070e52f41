/*
 * Kinds of locally generated sound; BinauralDefault is the config default.
 */
package com.jalrofen.binauralnature.audio

enum class LocalGeneratedAudioMode {
    BinauralDefault,
    Schumann783,
    WhiteNoise,
    PinkNoise,
    BrownNoise
}
