/*
 * Fixed answers for foreground-only playback: every lifecycle exit or focus loss stops audio,
 * nothing plays in the background or resumes by itself, and the interruption strategy names a
 * manual restart.
 */
package com.jalrofen.binauralnature.audio

object AudioFocusPolicy {

    const val INTERRUPTION_STRATEGY: String =
        "STOP_AND_REQUIRE_MANUAL_RESTART"

    fun shouldPlayInBackground(): Boolean =
        false

    fun shouldStopOnPause(): Boolean =
        true

    fun shouldStopOnStop(): Boolean =
        true

    fun shouldStopOnDestroy(): Boolean =
        true

    fun shouldStopWhenForegroundIsLost(): Boolean =
        true

    fun shouldAutoResumeAfterInterruption(): Boolean =
        false

    fun interruptionStrategy(): String =
        INTERRUPTION_STRATEGY
}
