/*
 * Supplies a fixed route test plan: plannedChecks returns one AudioRouteCheck per
 * AudioRouteScenario value, and the other functions return constants instead of querying the
 * device. Nothing here reads the current route, so every call gives the same answers.
 */
package com.jalrofen.binauralnature.audio

object AudioRouteTestPlan {
    /**
     * Shared by four of the five checks and by recommendedActionForUnknownRoute, so changing it
     * changes both at once.
     */
    private const val STOP_AND_MANUAL_RESTART = "STOP_AND_REQUIRE_MANUAL_RESTART"

    /**
     * Builds a new list on each call; every entry requires a manual test, and only the wired,
     * wireless and route-change cases are marked for later implementation.
     */
    fun plannedChecks(): List<AudioRouteCheck> = listOf(
        AudioRouteCheck(
            scenario = AudioRouteScenario.SPEAKER_DEFAULT,
            description = "Default device speaker route for the foreground local preview.",
            currentSafetyAction = "Allow explicit start and stop; lifecycle still stops playback.",
            manualTestRequired = true,
            futureImplementationRequired = false
        ),
        AudioRouteCheck(
            scenario = AudioRouteScenario.WIRED_HEADPHONES_FUTURE,
            description = "Wired headphones route and disconnect behavior.",
            currentSafetyAction = STOP_AND_MANUAL_RESTART,
            manualTestRequired = true,
            futureImplementationRequired = true
        ),
        AudioRouteCheck(
            scenario = AudioRouteScenario.BLUETOOTH_FUTURE,
            description = "Wireless route behavior without adding platform route APIs yet.",
            currentSafetyAction = STOP_AND_MANUAL_RESTART,
            manualTestRequired = true,
            futureImplementationRequired = true
        ),
        AudioRouteCheck(
            scenario = AudioRouteScenario.DEVICE_ROUTE_CHANGE_FUTURE,
            description = "Any device route change detected by a future explicit phase.",
            currentSafetyAction = STOP_AND_MANUAL_RESTART,
            manualTestRequired = true,
            futureImplementationRequired = true
        ),
        AudioRouteCheck(
            scenario = AudioRouteScenario.UNKNOWN_ROUTE,
            description = "Unknown or uncertain route state.",
            currentSafetyAction = STOP_AND_MANUAL_RESTART,
            manualTestRequired = true,
            futureImplementationRequired = false
        )
    )

    /**
     * Always equals the currentSafetyAction of the UNKNOWN_ROUTE entry, since both read the same
     * constant.
     */
    fun recommendedActionForUnknownRoute(): String = STOP_AND_MANUAL_RESTART

    fun requiresPermissionsNow(): Boolean = false

    fun requiresServicesNow(): Boolean = false

    fun isRuntimeRouteDetectionEnabled(): Boolean = false

}
