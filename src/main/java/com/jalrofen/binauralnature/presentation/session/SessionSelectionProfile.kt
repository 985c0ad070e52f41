package com.jalrofen.binauralnature.presentation.session

import com.jalrofen.binauralnature.domain.session.BinauralPreset
import com.jalrofen.binauralnature.domain.session.BinauralSessionProfile

/**
 * The preset argument supplies the profile's selectedPresetId and the tone labels, not the state's
 * selectedPresetId. The result always has isPreviewOnly set to true.
 */
fun SessionSelectionState.toSessionProfile(preset: BinauralPreset): BinauralSessionProfile {
    // An unknown id falls back to the first option instead of failing. For example, "duration_90"
    // gives 10 minutes, and an unknown balance id gives the centered balance.
    val duration = sessionDurationOptions.firstOrNull { it.id == durationOptionId }
        ?: sessionDurationOptions.first()
    val balance = sessionBalanceOptions.firstOrNull { it.id == balanceOptionId }
        ?: sessionBalanceOptions.first()

    return BinauralSessionProfile(
        selectedPresetId = preset.id,
        baseToneLabelKey = preset.baseToneLabelKey,
        binauralDifferenceLabelKey = preset.binauralDifferenceLabelKey,
        natureLayerLabelKey = preset.natureLayerLabelKey,
        durationMinutes = duration.minutes,
        volumeBalanceLabelKey = balance.labelKey,
        isPreviewOnly = true,
    )
}
