/*
 * Decides feature access from a PlanType, so each long-session, fade and full-library check passes
 * only for PRO.
 */
package com.jalrofen.binauralnature.domain.entitlement

object FeatureGate {
    val freeLimits = FreePlanLimits()

    val FREE_NATURE_SOUND_IDS = setOf(
        "birds_dawn",
        "ocean_waves_soft",
        "thunder_rain",
        "forest_ambience"
    )

    fun canUseFullSoundLibrary(planType: PlanType): Boolean =
        planType == PlanType.PRO

    fun canUseLongSessions(planType: PlanType): Boolean =
        planType == PlanType.PRO

    fun canUseAdvancedFades(planType: PlanType): Boolean =
        planType == PlanType.PRO

    /**
     * PRO plays any id, while FREE plays only the four listed ids, so "rain_soft" returns false on
     * FREE.
     */
    fun canPlayNatureSound(soundId: String, planType: PlanType): Boolean =
        canUseFullSoundLibrary(planType) || soundId in FREE_NATURE_SOUND_IDS
}
