/*
 * Builds a fixed test plan for audio interruption handling. plannedChecks lists one
 * AudioInterruptionCheck per scenario, and each row goes through the private check helper, which
 * sets manualTestRequired to true and defaults futureImplementationRequired to false. The rows are
 * descriptive data only: nothing here starts, stops or releases audio, and no state is kept
 * between calls.
 */
package com.jalrofen.binauralnature.audio

/**
 * Holds no fields, so each plannedChecks call returns a separate list; two results still compare
 * equal with == because AudioInterruptionCheck is a data class and the rows are built from the
 * same literals.
 */
object AudioInterruptionTestMatrix {

    /**
     * Builds a new list on each call, one row per AudioInterruptionScenario entry in enum order.
     * Nothing enforces that coverage, so a new enum entry needs its own row here. APP_DESTROY is
     * the only row whose action also releases resources; the four _FUTURE rows record a required
     * manual restart or no auto-resume instead of a stop call.
     */
    fun plannedChecks(): List<AudioInterruptionCheck> =
        listOf(
            check(
                scenario = AudioInterruptionScenario.APP_PAUSE,
                description = "App or Creator preview receives pause.",
                expectedBehavior = "Stop local preview and leave status stopped.",
                currentSafetyAction = "stopPreview",
            ),
            check(
                scenario = AudioInterruptionScenario.APP_STOP,
                description = "App leaves foreground.",
                expectedBehavior = "Stop local preview; user must start manually again.",
                currentSafetyAction = "stopPreview",
            ),
            check(
                scenario = AudioInterruptionScenario.APP_DESTROY,
                description = "Composable or lifecycle owner is destroyed.",
                expectedBehavior = "Stop and release audio resources.",
                currentSafetyAction = "stopPreview_AND_release",
            ),
            check(
                scenario = AudioInterruptionScenario.SCREEN_LOCK,
                description = "Screen is locked while preview is active.",
                expectedBehavior = "Lifecycle stop policy stops playback.",
                currentSafetyAction = "stopPreview",
            ),
            check(
                scenario = AudioInterruptionScenario.INCOMING_CALL_FUTURE,
                description = "Incoming call handling in a future explicit phase.",
                expectedBehavior = "Prefer stop and require manual restart.",
                currentSafetyAction = "manual_restart_required",
                futureImplementationRequired = true,
            ),
            check(
                scenario = AudioInterruptionScenario.HEADPHONES_DISCONNECT_FUTURE,
                description = "Headphones disconnect handling in a future explicit phase.",
                expectedBehavior = "Prefer stop and require manual restart.",
                currentSafetyAction = "manual_restart_required",
                futureImplementationRequired = true,
            ),
            check(
                scenario = AudioInterruptionScenario.BLUETOOTH_ROUTE_CHANGE_FUTURE,
                description = "Wireless route change handling in a future explicit phase.",
                expectedBehavior = "Prefer stop and require manual restart.",
                currentSafetyAction = "manual_restart_required",
                futureImplementationRequired = true,
            ),
            check(
                scenario = AudioInterruptionScenario.AUDIO_FOCUS_LOSS_FUTURE,
                description = "Real focus loss if a future phase requests platform focus.",
                expectedBehavior = "Stop playback and avoid automatic resume.",
                currentSafetyAction = "no_auto_resume",
                futureImplementationRequired = true,
            ),
            check(
                scenario = AudioInterruptionScenario.USER_STOP,
                description = "User presses stop.",
                expectedBehavior = "Stop immediately and safely.",
                currentSafetyAction = "stopPreview",
            ),
            check(
                scenario = AudioInterruptionScenario.AUTOSTOP_60_SECONDS,
                description = "Bounded preview duration is reached.",
                expectedBehavior = "Audio engine stops automatically.",
                currentSafetyAction = "stopPreview",
            ),
        )

    /**
     * manualTestRequired is hard-coded to true, so every row requires a manual test. Only the four
     * _FUTURE rows pass futureImplementationRequired = true; the rest fall back on the false
     * default. For example, AUTOSTOP_60_SECONDS is built from its four strings alone and gets
     * manualTestRequired = true and futureImplementationRequired = false. currentSafetyAction is a
     * free-form string, so values such as stopPreview or stopPreview_AND_release are labels that
     * nothing checks against a real method name.
     */
    private fun check(
        scenario: AudioInterruptionScenario,
        description: String,
        expectedBehavior: String,
        currentSafetyAction: String,
        futureImplementationRequired: Boolean = false,
    ): AudioInterruptionCheck =
        AudioInterruptionCheck(
            scenario = scenario,
            description = description,
            expectedBehavior = expectedBehavior,
            manualTestRequired = true,
            futureImplementationRequired = futureImplementationRequired,
            currentSafetyAction = currentSafetyAction,
        )
}
