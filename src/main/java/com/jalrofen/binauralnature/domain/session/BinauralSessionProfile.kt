/*
 * Session settings as immutable data: chosen preset id, four label keys, a minute count and a
 * preview-only flag.
 */
package com.jalrofen.binauralnature.domain.session

data class BinauralSessionProfile(
    val selectedPresetId: String,
    val baseToneLabelKey: String,
    val binauralDifferenceLabelKey: String,
    val natureLayerLabelKey: String,
    val durationMinutes: Int,
    val volumeBalanceLabelKey: String,
    val isPreviewOnly: Boolean
)
