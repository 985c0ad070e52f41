/*
 * Wraps a single BinauralDestination as one home navigation card entry.
 */
package com.jalrofen.binauralnature.presentation.home

import com.jalrofen.binauralnature.presentation.navigation.BinauralDestination

internal data class HomeNavigationCard(
    val destination: BinauralDestination,
)
