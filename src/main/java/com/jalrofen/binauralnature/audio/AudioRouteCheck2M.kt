package com.jalrofen.binauralnature.audio

/**
 * One planned route check, with its safety action and test flags.
 */
data class AudioRouteCheck2M(
    val scenario: AudioRouteScenario2M,
    val description: String,
    val currentSafetyAction: String,
    val manualTestRequired: Boolean,
    val futureImplementationRequired: Boolean
)
