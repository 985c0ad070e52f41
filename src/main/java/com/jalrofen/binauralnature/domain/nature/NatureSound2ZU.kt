package com.jalrofen.binauralnature.domain.nature

/**
 * FeatureGate matches on id. titleRes and rawRes are Android resource ids.
 */
data class NatureSound2ZU(
    val id: String,
    val titleRes: Int,
    val category: NatureSoundCategory2ZU,
    val rawRes: Int
)
