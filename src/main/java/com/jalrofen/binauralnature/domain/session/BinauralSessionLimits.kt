/*
 * Holds free-tier caps and pro feature flags, each defaulted so a no-argument call gives stock
 * values.
 */
package com.jalrofen.binauralnature.domain.session

data class BinauralSessionLimits(
    val freeMaxDurationMinutes: Int = 20,
    val freeMaxSavedPresets: Int = 2,
    val freeMaxNaturePreviews: Int = 3,
    val proLongSessions: Boolean = true,
    val proExpandedPresets: Boolean = true,
    val proAdvancedLayers: Boolean = true
)
