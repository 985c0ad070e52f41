/*
 * Constant answers for interruption handling: screen lock, backgrounding and closing stop
 * playback, route changes and calls never auto-resume, and resumePolicy requires a manual restart.
 */
package com.jalrofen.binauralnature.audio

object AudioInterruptionPolicy {

    const val MANUAL_RESTART_REQUIRED: String =
        "MANUAL_RESTART_REQUIRED"

    const val ROUTE_CHANGE_STRATEGY: String =
        "FUTURE_PHASE_REVIEW"

    const val INCOMING_CALL_STRATEGY: String =
        "STOP_IF_DETECTED_BY_LIFECYCLE_OR_FUTURE_FOCUS"

    fun shouldStopOnScreenLocked(): Boolean =
        true

    fun shouldStopOnAppBackground(): Boolean =
        true

    fun shouldStopOnAppClosed(): Boolean =
        true

    fun shouldAutoResumeAfterRouteChange(): Boolean =
        false

    fun shouldAutoResumeAfterIncomingCall(): Boolean =
        false

    /**
     * Headphone disconnect and wireless route changes share one constant, so changing
     * ROUTE_CHANGE_STRATEGY alters both answers.
     */
    fun headphoneDisconnectStrategy(): String =
        ROUTE_CHANGE_STRATEGY

    fun bluetoothRouteStrategy(): String =
        ROUTE_CHANGE_STRATEGY

    fun incomingCallStrategy(): String =
        INCOMING_CALL_STRATEGY

    fun resumePolicy(): String =
        MANUAL_RESTART_REQUIRED
}
