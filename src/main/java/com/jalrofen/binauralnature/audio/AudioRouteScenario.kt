/*
 * Route cases; AudioRouteTestPlan gives each one planned check.
 */
package com.jalrofen.binauralnature.audio

enum class AudioRouteScenario {
    SPEAKER_DEFAULT,
    WIRED_HEADPHONES_FUTURE,
    BLUETOOTH_FUTURE,
    DEVICE_ROUTE_CHANGE_FUTURE,
    UNKNOWN_ROUTE
}
