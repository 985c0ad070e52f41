package com.jalrofen.binauralnature.audio

/**
 * NOT_RUN is the default in ManualAudioTestResult2N.
 */
enum class ManualAudioTestStatus2N {
    NOT_RUN,
    PASSED,
    FAILED,
    NOT_APPLICABLE
}
