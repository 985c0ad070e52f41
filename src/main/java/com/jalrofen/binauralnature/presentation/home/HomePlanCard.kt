/*
 * Holds a plan title resource and its ordered list of feature string resource IDs.
 */
package com.jalrofen.binauralnature.presentation.home

import androidx.annotation.StringRes

internal data class HomePlanCard(
    @StringRes val titleRes: Int,
    val featureResIds: List<Int>,
)
