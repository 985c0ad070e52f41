/*
 * Lists the library's sound layers, each with title and body string resources. Navigation state
 * saves the chosen layer by constant name and starts at SoftRain, so constant names must stay
 * stable.
 */
package com.jalrofen.binauralnature.presentation.navigation

import androidx.annotation.StringRes
import com.jalrofen.binauralnature.R

enum class LibraryLayer(
    @StringRes val titleRes: Int,
    @StringRes val bodyRes: Int,
) {
    SoftRain(
        titleRes = R.string.library_soft_rain_title,
        bodyRes = R.string.library_soft_rain_body,
    ),
    ForestAmbience(
        titleRes = R.string.library_forest_title,
        bodyRes = R.string.library_forest_body,
    ),
    OceanAtmosphere(
        titleRes = R.string.library_ocean_title,
        bodyRes = R.string.library_ocean_body,
    ),
    HarmonicTones(
        titleRes = R.string.library_harmonic_title,
        bodyRes = R.string.library_harmonic_body,
    ),
}
