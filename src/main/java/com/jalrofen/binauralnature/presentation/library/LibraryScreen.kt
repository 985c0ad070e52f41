/*
 * Renders the library screen as a stateless composable. The selected layer, selected preset id and
 * plan type all come from the caller, and each user action is handed back through a callback
 * instead of changing state here. Inside PremiumScreen the content is stacked top to bottom:
 * explanatory cards, license and preset-preview cards, nature playback, a selectable list of
 * layers, then a button to the creator. Every move to another screen (Home, Pro, Creator) goes
 * through the one onNavigate callback.
 */
package com.jalrofen.binauralnature.presentation.library

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.jalrofen.binauralnature.R
import com.jalrofen.binauralnature.domain.entitlement.PlanType
import com.jalrofen.binauralnature.domain.session.suggestedBinauralPresets
import com.jalrofen.binauralnature.presentation.components.PremiumCard
import com.jalrofen.binauralnature.presentation.components.PremiumScreen
import com.jalrofen.binauralnature.presentation.components.SelectableOptionCard
import com.jalrofen.binauralnature.presentation.nature.NatureSoundPlaybackCard
import com.jalrofen.binauralnature.presentation.navigation.BinauralDestination
import com.jalrofen.binauralnature.presentation.navigation.LibraryLayer
import com.jalrofen.binauralnature.presentation.session.PresetPreviewCards

/**
 * The highlighted layer and preset only change once the caller handles onSelectLayer or
 * onSelectPreset and recomposes with new values.
 */
@Composable
fun LibraryScreen(
    selectedLayer: LibraryLayer,
    selectedPresetId: String,
    planType: PlanType,
    onSelectLayer: (LibraryLayer) -> Unit,
    onSelectPreset: (String) -> Unit,
    onNavigate: (BinauralDestination) -> Unit,
) {
    // Back is routed to the Home destination through onNavigate.
    PremiumScreen(
        titleRes = R.string.library_screen_title,
        bodyRes = R.string.library_screen_body,
        onBack = { onNavigate(BinauralDestination.Home) },
    ) {
        // Explains how the three layer terms relate to each other.
        PremiumCard {
            Text("What These Labels Mean")
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Text("Nature is the actual playback layer.")
                Text("Binaural is the carrier/offset structure layered underneath it.")
                Text("Frequency narrows the mental outcome you want the session built around.")
            }
        }
        PremiumCard {
            Text("Intended Benefit Labels")
            Text(
                "These are coarse catalog labels used to organize the library. They are not treated as medically validated outcomes.",
            )
        }

        // The bodies of these two cards come from LibraryScreenContent as ready-made content
        // lambdas.
        PremiumCard(content = LibraryScreenContent.licenseCard)
        PremiumCard(content = LibraryScreenContent.presetPreviewsCard)
        // planType is passed through unchanged, and an upgrade request from either this component
        // or the playback card below leads to the Pro destination.
        PresetPreviewCards(
            presets = suggestedBinauralPresets,
            selectedPresetId = selectedPresetId,
            planType = planType,
            onSelectPreset = onSelectPreset,
            onRequestPro = { onNavigate(BinauralDestination.Pro) },
        )
        NatureSoundPlaybackCard(
            planType = planType,
            onRequestPro = { onNavigate(BinauralDestination.Pro) },
        )

        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Builds one card per LibraryLayer entry in declaration order. Because selectedLayer
            // is a non-null value of the same enum, exactly one card is marked selected, and a new
            // enum entry gets its card automatically.
            LibraryLayer.entries.forEach { layer ->
                SelectableOptionCard(
                    titleRes = layer.titleRes,
                    bodyRes = layer.bodyRes,
                    selected = selectedLayer == layer,
                    onClick = { onSelectLayer(layer) },
                )
            }
        }

        // Full-width button in the theme's primary colors that opens the Creator destination. Its
        // label comes from LibraryScreenContent.
        Button(
            onClick = { onNavigate(BinauralDestination.Creator) },
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = MaterialTheme.colorScheme.primary,
                contentColor = MaterialTheme.colorScheme.onPrimary,
            ),
            content = LibraryScreenContent.openCreatorLabel,
        )
    }
}
