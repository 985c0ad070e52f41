/*
 * These plain tests map session selections to profiles, look up string resources for label keys,
 * and check what each plan unlocks.
 */
package com.jalrofen.binauralnature.presentation.session

import com.jalrofen.binauralnature.R
import com.jalrofen.binauralnature.domain.entitlement.FeatureGate
import com.jalrofen.binauralnature.domain.entitlement.PlanType
import com.jalrofen.binauralnature.domain.nature.natureSoundCatalog
import com.jalrofen.binauralnature.domain.session.suggestedBinauralPresets
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class SessionRulesTest {
    /**
     * first throws if no preset has this id, which would fail every test in the class.
     */
    private val oceanDrift = suggestedBinauralPresets.first { it.id == "ocean_drift" }

    @Test
    fun profileTakesThePresetAndFallsBackToTheFirstOptionForUnknownIds() {
        // The selection's own preset id is ignored, and the profile takes its id and base tone
        // from the preset passed in. duration_45_pro gives 45 minutes.
        val chosen = SessionSelectionState("ignored", "duration_45_pro", "right_soft").toSessionProfile(oceanDrift)
        assertEquals("ocean_drift", chosen.selectedPresetId)
        assertEquals("session_base_deep_blue", chosen.baseToneLabelKey)
        assertEquals(45, chosen.durationMinutes)
        assertEquals("session_balance_right_soft", chosen.volumeBalanceLabelKey)

        // Unknown duration and balance ids fall back to the first option of each, 10 minutes and
        // centered, and such a profile is marked preview-only.
        val unknown = SessionSelectionState("ocean_drift", "duration_90", "behind").toSessionProfile(oceanDrift)
        assertEquals(10, unknown.durationMinutes)
        assertEquals("session_balance_centered", unknown.volumeBalanceLabelKey)
        assertTrue(unknown.isPreviewOnly)
    }

    @Test
    fun everyKeyThePresetsAndOptionsUseHasItsOwnString() {
        val keys = suggestedBinauralPresets.flatMap {
            listOf(it.titleKey, it.descriptionKey, it.baseToneLabelKey, it.binauralDifferenceLabelKey, it.natureLayerLabelKey)
        } + sessionBalanceOptions.map { it.labelKey }
        // toStringRes returns visual_preview_only for any key it doesn't know, as the last
        // assertion shows, so a key mapping to it has no string of its own.
        keys.forEach { assertTrue(it, it.toStringRes() != R.string.visual_preview_only) }
        assertEquals(R.string.preset_ocean_drift_title, "preset_ocean_drift_title".toStringRes())
        assertEquals(R.string.visual_preview_only, "preset_unknown_title".toStringRes())
    }

    @Test
    fun freePlanGetsFourNatureSoundsAndNoLongSessionsWhileProGetsAll() {
        // The free sounds must match FREE_NATURE_SOUND_IDS exactly, and their count must equal the
        // free ambience limit.
        val free = natureSoundCatalog.filter { FeatureGate.canPlayNatureSound(it.id, PlanType.FREE) }.map { it.id }
        assertEquals(FeatureGate.FREE_NATURE_SOUND_IDS, free.toSet())
        assertEquals(FeatureGate.freeLimits.maxNaturalAmbiences, free.size)
        assertTrue(natureSoundCatalog.all { FeatureGate.canPlayNatureSound(it.id, PlanType.PRO) })
        // The free plan gets neither long sessions nor advanced fades, while PRO gets long
        // sessions.
        assertFalse(FeatureGate.canUseLongSessions(PlanType.FREE))
        assertFalse(FeatureGate.canUseAdvancedFades(PlanType.FREE))
        assertTrue(FeatureGate.canUseLongSessions(PlanType.PRO))
    }
}
