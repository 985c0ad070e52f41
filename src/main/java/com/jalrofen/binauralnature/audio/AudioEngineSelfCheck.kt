/*
 * Checks a BinauralAudioConfig against fixed preview limits and collects one message per broken
 * rule rather than stopping at the first, so a caller sees every problem at once. isConfigSafe is
 * just the empty-list test over validateConfig.
 */
package com.jalrofen.binauralnature.audio

object AudioEngineSelfCheck {

    private const val MIN_BASE_FREQUENCY_HZ = 40.0
    private const val MAX_BASE_FREQUENCY_HZ = 1_000.0

    private const val MIN_DIFFERENCE_HZ = 0.1
    private const val MAX_DIFFERENCE_HZ = 30.0

    private const val MIN_VOLUME = 0.0f
    private const val MAX_PREVIEW_VOLUME = 0.25f

    private const val MAX_PREVIEW_DURATION_MILLIS = 120_000L
    private const val SCHUMANN_DIFFERENCE_HZ = 7.83

    fun validateConfig(config: BinauralAudioConfig): List<String> {
        val problems = mutableListOf<String>()

        if (config.sampleRate <= 0) {
            problems += "sampleRate must be positive"
        }

        // Closed ranges: 40.0 and 1000.0 Hz both pass, and a NaN frequency is reported because it
        // lies in no range.
        if (config.baseFrequencyHz !in MIN_BASE_FREQUENCY_HZ..MAX_BASE_FREQUENCY_HZ) {
            problems += "baseFrequencyHz outside local preview range"
        }

        if (config.binauralDifferenceHz !in MIN_DIFFERENCE_HZ..MAX_DIFFERENCE_HZ) {
            problems += "binauralDifferenceHz outside local preview range"
        }

        // Float range, so 0.25f passes while 0.26f or any negative volume adds a message.
        if (config.volume !in MIN_VOLUME..MAX_PREVIEW_VOLUME) {
            problems += "volume outside local preview range"
        }

        if (config.fadeInMillis < 0) {
            problems += "fadeInMillis must be non-negative"
        }

        if (config.fadeOutMillis < 0) {
            problems += "fadeOutMillis must be non-negative"
        }

        if (config.maxPreviewDurationMillis <= 0) {
            problems += "maxPreviewDurationMillis must be positive"
        }

        // A value of 0 or below trips only the check above; 120_000 passes, while 120_001 adds
        // this message.
        if (config.maxPreviewDurationMillis > MAX_PREVIEW_DURATION_MILLIS) {
            problems += "maxPreviewDurationMillis is too long for local preview"
        }

        if (config.mode == LocalGeneratedAudioMode.Schumann783) {
            // Exact Double equality, so a computed spacing such as 7.830000001 is reported even
            // though it would print as 7.83.
            if (config.binauralDifferenceHz != SCHUMANN_DIFFERENCE_HZ) {
                problems += "Schumann preview must use local 7.83 Hz spacing"
            }
        }

        return problems
    }

    fun isConfigSafe(config: BinauralAudioConfig): Boolean {
        return validateConfig(config).isEmpty()
    }
}
