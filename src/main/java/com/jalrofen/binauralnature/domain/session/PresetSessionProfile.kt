/*
 * Builds a session profile from a preset, copying its id, three label keys and minutes.
 */
package com.jalrofen.binauralnature.domain.session

fun BinauralPreset.toSessionProfile(): BinauralSessionProfile {
    // Balance key and preview flag are fixed here, not taken from the preset.
    return BinauralSessionProfile(
        selectedPresetId = id,
        baseToneLabelKey = baseToneLabelKey,
        binauralDifferenceLabelKey = binauralDifferenceLabelKey,
        natureLayerLabelKey = natureLayerLabelKey,
        durationMinutes = durationMinutes,
        volumeBalanceLabelKey = "session_balance_centered",
        isPreviewOnly = true
    )
}
