/*
 * Interruption cases for the test matrix; the four _FUTURE entries are the rows flagged as needing
 * future implementation.
 */
package com.jalrofen.binauralnature.audio

enum class AudioInterruptionScenario {
    APP_PAUSE,
    APP_STOP,
    APP_DESTROY,
    SCREEN_LOCK,
    INCOMING_CALL_FUTURE,
    HEADPHONES_DISCONNECT_FUTURE,
    BLUETOOTH_ROUTE_CHANGE_FUTURE,
    AUDIO_FOCUS_LOSS_FUTURE,
    USER_STOP,
    AUTOSTOP_60_SECONDS,
}
