package com.jalrofen.binauralnature.audio

/**
 * NOT_RUN is the default in ManualAudioTestResult.
 */
enum class ManualAudioTestStatus {
    NOT_RUN,
    PASSED,
    FAILED,
    NOT_APPLICABLE
}
