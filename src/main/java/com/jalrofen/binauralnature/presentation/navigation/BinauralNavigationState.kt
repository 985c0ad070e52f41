/*
 * Keeps the current screen, creator option and library layer in saveable Compose state, stored as
 * enum names. rememberBinauralNavigationState turns the names back into enums on each
 * recomposition. It passes them, with setter lambdas, into a fresh BinauralNavigationState.
 */
package com.jalrofen.binauralnature.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue

/**
 * Immutable snapshot for one composition. The navigate and select calls only write to the
 * remembered state, so the new values show up in a new instance after recomposition.
 */
class BinauralNavigationState(
    val currentDestination: BinauralDestination,
    val selectedCreatorOption: CreatorOption,
    val selectedLibraryLayer: LibraryLayer,
    private val onNavigate: (BinauralDestination) -> Unit,
    private val onSelectCreatorOption: (CreatorOption) -> Unit,
    private val onSelectLibraryLayer: (LibraryLayer) -> Unit,
) {
    fun navigateTo(destination: BinauralDestination) {
        onNavigate(destination)
    }

    fun selectCreatorOption(option: CreatorOption) {
        onSelectCreatorOption(option)
    }

    fun selectLibraryLayer(layer: LibraryLayer) {
        onSelectLibraryLayer(layer)
    }
}

@Composable
fun rememberBinauralNavigationState(): BinauralNavigationState {
    // Each selection is saved as its constant name. The first composition starts at Home, BaseTone
    // and SoftRain.
    var currentDestinationName by rememberSaveable { mutableStateOf(BinauralDestination.Home.name) }
    var selectedCreatorOptionName by rememberSaveable { mutableStateOf(CreatorOption.BaseTone.name) }
    var selectedLibraryLayerName by rememberSaveable { mutableStateOf(LibraryLayer.SoftRain.name) }

    // valueOf throws IllegalArgumentException if a restored name matches no current constant.
    val currentDestination = BinauralDestination.valueOf(currentDestinationName)
    val selectedCreatorOption = CreatorOption.valueOf(selectedCreatorOptionName)
    val selectedLibraryLayer = LibraryLayer.valueOf(selectedLibraryLayerName)

    return BinauralNavigationState(
        currentDestination = currentDestination,
        selectedCreatorOption = selectedCreatorOption,
        selectedLibraryLayer = selectedLibraryLayer,
        onNavigate = { destination -> currentDestinationName = destination.name },
        onSelectCreatorOption = { option -> selectedCreatorOptionName = option.name },
        onSelectLibraryLayer = { layer -> selectedLibraryLayerName = layer.name },
    )
}
