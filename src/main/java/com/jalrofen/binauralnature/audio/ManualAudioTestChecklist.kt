/*
 * Supplies a hard-coded list of manual audio checks and three constant flags that state what
 * running those checks needs. Callers read checks() to show or step through the tests, then pair
 * each id with a ManualAudioTestResult and pass the results to ManualAudioTestSummary. No state is
 * computed or shared here, so the order of calls does not matter. The three flags are fixed
 * literals and are not derived from the list.
 */
package com.jalrofen.binauralnature.audio

/**
 * Fixed catalogue of manual checks, with one entry per ManualAudioTestId value.
 */
object ManualAudioTestChecklist {
    /**
     * Builds a new list of ten checks on every call, always in the same order, so each caller gets
     * its own equal list. Each of the ten ids appears exactly once here. Every entry sets
     * manualRequired to true, and only INCOMING_CALL_MANUAL_TEST sets futureApiNeeded to true. The
     * currentImplementation texts, such as the 60_000L preview limit or the function name in the
     * last entry, are plain strings. They do not follow changes to the code they describe, so they
     * must be edited by hand when that code changes.
     */
    fun checks(): List<ManualAudioTestCheck> = listOf(
        ManualAudioTestCheck(
            id = ManualAudioTestId.SPEAKER_START_STOP,
            title = "Speaker start and stop",
            purpose = "Confirm the local preview starts and stops from explicit user actions.",
            steps = listOf("Open Creator", "Start local audio", "Stop local audio"),
            expectedResult = "Audio starts only after user action and stops when requested.",
            manualRequired = true,
            currentImplementation = "Foreground local preview with explicit start and stop.",
            futureApiNeeded = false
        ),
        ManualAudioTestCheck(
            id = ManualAudioTestId.WIRED_HEADPHONES_START_STOP,
            title = "Wired headphones start and stop",
            purpose = "Confirm cautious headphone use without route detection APIs.",
            steps = listOf("Connect wired headphones if available", "Start local audio", "Stop local audio"),
            expectedResult = "Audio remains controlled by explicit start and stop; no route detection is expected.",
            manualRequired = true,
            currentImplementation = "Manual-only route check; no headphone API is used.",
            futureApiNeeded = false
        ),
        ManualAudioTestCheck(
            id = ManualAudioTestId.SCREEN_LOCK_STOPS_AUDIO,
            title = "Screen lock stops audio",
            purpose = "Confirm no background playback when the screen is locked.",
            steps = listOf("Start local audio", "Lock the screen", "Unlock and reopen the app"),
            expectedResult = "Audio stops and does not restart automatically.",
            manualRequired = true,
            currentImplementation = "Lifecycle ON_PAUSE/ON_STOP stop policy.",
            futureApiNeeded = false
        ),
        ManualAudioTestCheck(
            id = ManualAudioTestId.APP_BACKGROUND_STOPS_AUDIO,
            title = "App background stops audio",
            purpose = "Confirm the local preview stops when the app leaves foreground.",
            steps = listOf("Start local audio", "Send app to recents or background", "Return to app"),
            expectedResult = "Audio stops and requires manual restart.",
            manualRequired = true,
            currentImplementation = "STOP_AND_REQUIRE_MANUAL_RESTART.",
            futureApiNeeded = false
        ),
        ManualAudioTestCheck(
            id = ManualAudioTestId.APP_REOPEN_DOES_NOT_AUTOSTART,
            title = "Reopen does not autostart",
            purpose = "Confirm no automatic playback after reopening.",
            steps = listOf("Start audio", "Close or background app", "Open app again"),
            expectedResult = "Audio remains stopped until the user starts it again.",
            manualRequired = true,
            currentImplementation = "No autoplay and no automatic resume.",
            futureApiNeeded = false
        ),
        ManualAudioTestCheck(
            id = ManualAudioTestId.INCOMING_CALL_MANUAL_TEST,
            title = "Incoming call manual test",
            purpose = "Document call interruption behavior without adding phone or audio focus APIs.",
            steps = listOf("Start audio", "Trigger a real incoming call only if Robin chooses", "Observe stop behavior"),
            expectedResult = "If interruption affects lifecycle, audio stops; otherwise report the observation for a future phase.",
            manualRequired = true,
            currentImplementation = "Manual observation only; no telephony or focus API is used.",
            futureApiNeeded = true
        ),
        ManualAudioTestCheck(
            id = ManualAudioTestId.USER_STOP_BUTTON,
            title = "User stop button",
            purpose = "Confirm the stop control remains authoritative.",
            steps = listOf("Start audio", "Press stop", "Repeat several times"),
            expectedResult = "Audio stops every time without overlap or crash.",
            manualRequired = true,
            currentImplementation = "Idempotent stop and safe release path.",
            futureApiNeeded = false
        ),
        ManualAudioTestCheck(
            id = ManualAudioTestId.AUTOSTOP_60_SECONDS,
            title = "60 second autostop",
            purpose = "Confirm the local preview remains bounded.",
            steps = listOf("Start audio", "Wait up to 60 seconds", "Observe automatic stop"),
            expectedResult = "Audio stops automatically at the preview limit.",
            manualRequired = true,
            currentImplementation = "maxPreviewDurationMillis = 60_000L.",
            futureApiNeeded = false
        ),
        ManualAudioTestCheck(
            id = ManualAudioTestId.NO_BACKGROUND_PLAYBACK,
            title = "No background playback",
            purpose = "Confirm publication-safe foreground-only behavior.",
            steps = listOf("Start audio", "Leave foreground", "Listen for playback"),
            expectedResult = "No audio keeps playing in the background.",
            manualRequired = true,
            currentImplementation = "Lifecycle stop plus no foreground service.",
            futureApiNeeded = false
        ),
        ManualAudioTestCheck(
            id = ManualAudioTestId.NO_AUTO_RESUME,
            title = "No auto resume",
            purpose = "Confirm interruptions do not restart audio automatically.",
            steps = listOf("Interrupt playback by leaving foreground", "Return to app"),
            expectedResult = "Audio stays stopped and requires manual start.",
            manualRequired = true,
            currentImplementation = "shouldAutoResumeAfterInterruption() = false.",
            futureApiNeeded = false
        )
    )

    /**
     * Always false. It is a literal and does not inspect checks(), so adding an entry that needs a
     * service leaves this value unchanged.
     */
    fun requiresServicesNow(): Boolean = false

    /**
     * Always false whatever the checklist contains; it must be changed by hand if a check comes to
     * depend on a runtime permission.
     */
    fun requiresPermissionsNow(): Boolean = false

    /**
     * Always false, in line with the headphone and incoming-call entries, whose texts state that
     * no route, telephony or focus API is used.
     */
    fun requiresRuntimeRouteApisNow(): Boolean = false
}
