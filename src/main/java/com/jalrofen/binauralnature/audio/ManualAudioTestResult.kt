/*
 * Records the outcome and notes for one manual check, which default to not run.
 */
package com.jalrofen.binauralnature.audio

data class ManualAudioTestResult(
    val testId: ManualAudioTestId,
    val status: ManualAudioTestStatus = ManualAudioTestStatus.NOT_RUN,
    val notes: String = ""
)
