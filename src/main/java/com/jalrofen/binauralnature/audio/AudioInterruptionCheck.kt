/*
 * Immutable row of the interruption test plan, pairing a scenario with its expected handling.
 */
package com.jalrofen.binauralnature.audio

data class AudioInterruptionCheck(
    val scenario: AudioInterruptionScenario,
    val description: String,
    val expectedBehavior: String,
    val manualTestRequired: Boolean,
    val futureImplementationRequired: Boolean,
    val currentSafetyAction: String,
)
