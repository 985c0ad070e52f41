/*
 * Pairs a title and a body string resource for one home feature card.
 */
package com.jalrofen.binauralnature.presentation.home

import androidx.annotation.StringRes

internal data class HomeFeatureCard(
    @StringRes val titleRes: Int,
    @StringRes val bodyRes: Int,
)
