/*
 * Supplies a fixed, ordered catalogue of four presets that callers can list or turn into session
 * profiles with toSessionProfile. Each entry has a distinct id and pairs its own base tone,
 * difference and nature layer keys.
 */
package com.jalrofen.binauralnature.domain.session

/**
 * Both free entries last 20 minutes, equal to the default freeMaxDurationMinutes, while the pro
 * entries last 30 and 35, above it. The list does not check this itself, so changing a duration or
 * the limit leaves the other as it is. Entries keep listOf order, with the two free ones first and
 * then the two pro ones.
 */
val suggestedBinauralPresets = listOf(
    BinauralPreset(
        id = "soft_rain_focus",
        titleKey = "preset_soft_rain_focus_title",
        descriptionKey = "preset_soft_rain_focus_body",
        category = BinauralPresetCategory.Focus,
        baseToneLabelKey = "session_base_low_warm",
        binauralDifferenceLabelKey = "session_difference_gentle",
        natureLayerLabelKey = "library_soft_rain_title",
        durationMinutes = 20,
        isPro = false
    ),
    BinauralPreset(
        id = "forest_calm",
        titleKey = "preset_forest_calm_title",
        descriptionKey = "preset_forest_calm_body",
        category = BinauralPresetCategory.Nature,
        baseToneLabelKey = "session_base_soft_green",
        binauralDifferenceLabelKey = "session_difference_wide",
        natureLayerLabelKey = "library_forest_title",
        durationMinutes = 20,
        isPro = false
    ),
    BinauralPreset(
        id = "ocean_drift",
        titleKey = "preset_ocean_drift_title",
        descriptionKey = "preset_ocean_drift_body",
        category = BinauralPresetCategory.Rest,
        baseToneLabelKey = "session_base_deep_blue",
        binauralDifferenceLabelKey = "session_difference_slow",
        natureLayerLabelKey = "library_ocean_title",
        durationMinutes = 30,
        isPro = true
    ),
    BinauralPreset(
        id = "harmonic_ground",
        titleKey = "preset_harmonic_ground_title",
        descriptionKey = "preset_harmonic_ground_body",
        category = BinauralPresetCategory.Harmonic,
        baseToneLabelKey = "session_base_earth_tone",
        binauralDifferenceLabelKey = "session_difference_centered",
        natureLayerLabelKey = "library_harmonic_title",
        durationMinutes = 35,
        isPro = true
    )
)
