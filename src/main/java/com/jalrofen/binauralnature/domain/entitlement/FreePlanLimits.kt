/*
 * Default free-plan caps are 20-minute sessions, four ambiences and two saved presets.
 */
package com.jalrofen.binauralnature.domain.entitlement

data class FreePlanLimits(
    val maxSessionMinutes: Int = 20,
    val maxNaturalAmbiences: Int = 4,
    val maxSavedPresets: Int = 2,
    val allowsBasicBinaural: Boolean = true,
    val allowsLimitedMixing: Boolean = true
)
