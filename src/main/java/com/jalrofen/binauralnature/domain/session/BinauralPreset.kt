/*
 * Immutable preset record: text and label keys, a category, a length in minutes and a flag marking
 * it pro.
 */
package com.jalrofen.binauralnature.domain.session

data class BinauralPreset(
    val id: String,
    val titleKey: String,
    val descriptionKey: String,
    val category: BinauralPresetCategory,
    val baseToneLabelKey: String,
    val binauralDifferenceLabelKey: String,
    val natureLayerLabelKey: String,
    val durationMinutes: Int,
    val isPro: Boolean
)
