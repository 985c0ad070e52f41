/*
 * Describes one route scenario with its safety action and testing flags.
 */
package com.jalrofen.binauralnature.audio

data class AudioRouteCheck(
    val scenario: AudioRouteScenario,
    val description: String,
    val currentSafetyAction: String,
    val manualTestRequired: Boolean,
    val futureImplementationRequired: Boolean
)
