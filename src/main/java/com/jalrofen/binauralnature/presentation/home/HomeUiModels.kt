/*
 * Declares fixed lists of home card data built from string resources and navigation destinations,
 * in the order readers of each list receive them.
 */
package com.jalrofen.binauralnature.presentation.home

import com.jalrofen.binauralnature.R
import com.jalrofen.binauralnature.presentation.navigation.BinauralDestination

/**
 * Each entry wraps one destination, so the four cards keep this order: Creator, Library, Pro,
 * Safety.
 */
internal val HomeNavigationCards = listOf(
    HomeNavigationCard(BinauralDestination.Creator),
    HomeNavigationCard(BinauralDestination.Library),
    HomeNavigationCard(BinauralDestination.Pro),
    HomeNavigationCard(BinauralDestination.Safety),
)

/**
 * The free plan carries four feature strings and the pro plan five, so the two feature lists
 * differ in length.
 */
internal val HomePlanCards = listOf(
    HomePlanCard(
        titleRes = R.string.free_plan_title,
        featureResIds = listOf(
            R.string.free_feature_basic_binaural_creator,
            R.string.free_feature_nature_previews,
            R.string.free_feature_session_limit,
            R.string.free_feature_saved_presets,
        ),
    ),
    HomePlanCard(
        titleRes = R.string.pro_plan_title,
        featureResIds = listOf(
            R.string.pro_feature_full_sound_library,
            R.string.pro_feature_longer_sessions,
            R.string.pro_feature_advanced_layering,
            R.string.pro_feature_expanded_presets,
            R.string.pro_feature_harmonic_tones,
        ),
    ),
)

/**
 * Plain string resource IDs rather than card objects, kept in a fixed three-entry order.
 */
internal val HomeStoreResIds = listOf(
    R.string.store_play,
    R.string.store_huawei,
    R.string.store_uptodown,
)
