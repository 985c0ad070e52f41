/*
 * Identifies each manual audio check; ManualAudioTestChecklist pairs every value with one entry,
 * and ManualAudioTestResult records a status against it.
 */
package com.jalrofen.binauralnature.audio

/**
 * Declaration order matches the order of checks().
 */
enum class ManualAudioTestId {
    SPEAKER_START_STOP,
    WIRED_HEADPHONES_START_STOP,
    SCREEN_LOCK_STOPS_AUDIO,
    APP_BACKGROUND_STOPS_AUDIO,
    APP_REOPEN_DOES_NOT_AUTOSTART,
    INCOMING_CALL_MANUAL_TEST,
    USER_STOP_BUTTON,
    AUTOSTOP_60_SECONDS,
    NO_BACKGROUND_PLAYBACK,
    NO_AUTO_RESUME
}
