/*
 * Nature sound entry holding a string id, category, title and raw audio resources.
 */
package com.jalrofen.binauralnature.domain.nature

data class NatureSound(
    val id: String,
    val titleRes: Int,
    val category: NatureSoundCategory,
    val rawRes: Int
)
