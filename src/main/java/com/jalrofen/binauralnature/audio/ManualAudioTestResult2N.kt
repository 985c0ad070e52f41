package com.jalrofen.binauralnature.audio

/**
 * A new result defaults to NOT_RUN, so it blocks isReadyForReview until a status is recorded.
 */
data class ManualAudioTestResult2N(
    val testId: ManualAudioTestId2N,
    val status: ManualAudioTestStatus2N = ManualAudioTestStatus2N.NOT_RUN,
    val notes: String = ""
)
