/*
 * Holds the descriptive fields of one manual audio check, keyed by a ManualAudioTestId.
 */
package com.jalrofen.binauralnature.audio

data class ManualAudioTestCheck(
    val id: ManualAudioTestId,
    val title: String,
    val purpose: String,
    val steps: List<String>,
    val expectedResult: String,
    val manualRequired: Boolean,
    val currentImplementation: String,
    val futureApiNeeded: Boolean
)
