package com.jalrofen.binauralnature.domain.session

/**
 * suggestedBinauralPresets uses every value here exactly once.
 */
enum class BinauralPresetCategory {
    Nature,
    Focus,
    Rest,
    Harmonic
}
