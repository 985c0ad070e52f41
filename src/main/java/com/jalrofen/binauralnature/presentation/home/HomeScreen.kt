/*
 * Builds the home page as one PremiumScreen whose body is a fixed run of PremiumCards in code
 * order: the four feature cards, a ready note, the navigation cards, the selection card, the plan
 * cards and the store card. The selection arguments only choose pills in the selection card, and
 * onNavigate is the only way out of the screen. CardTitle and CardBody style every title and body
 * here, so changing them restyles all home cards.
 */
package com.jalrofen.binauralnature.presentation.home

import androidx.annotation.StringRes
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import com.jalrofen.binauralnature.R
import com.jalrofen.binauralnature.domain.session.suggestedBinauralPresets
import com.jalrofen.binauralnature.presentation.components.FeatureLine
import com.jalrofen.binauralnature.presentation.components.InfoPill
import com.jalrofen.binauralnature.presentation.components.PremiumCard
import com.jalrofen.binauralnature.presentation.components.PremiumScreen
import com.jalrofen.binauralnature.presentation.navigation.BinauralDestination
import com.jalrofen.binauralnature.presentation.navigation.CreatorOption
import com.jalrofen.binauralnature.presentation.navigation.LibraryLayer
import com.jalrofen.binauralnature.presentation.session.toStringRes

/**
 * List order is display order; each entry pairs a title and a body string resource.
 */
private val HomeFeatureCards = listOf(
    HomeFeatureCard(R.string.create_soundscape_title, R.string.create_soundscape_body),
    HomeFeatureCard(R.string.binaural_base_title, R.string.binaural_base_body),
    HomeFeatureCard(R.string.nature_layers_title, R.string.nature_layers_body),
    HomeFeatureCard(R.string.free_pro_title, R.string.free_pro_summary),
)

/**
 * Overview: what the app does, a card per destination that opens it, the current selection, the
 * plans and the stores.
 */
@Composable
fun HomeScreen(
    selectedCreatorOption: CreatorOption,
    selectedLibraryLayer: LibraryLayer,
    activePresetId: String,
    onNavigate: (BinauralDestination) -> Unit,
) {
    // No badgeRes is passed, so no pill appears under the title, and the back control asks for
    // Home, the screen already shown.
    PremiumScreen(
        titleRes = R.string.app_name,
        bodyRes = R.string.app_tagline,
        onBack = { onNavigate(BinauralDestination.Home) },
    ) {
        HomeFeatureCards.forEach { card ->
            PremiumCard {
                CardTitle(card.titleRes)
                CardBody(card.bodyRes)
            }
        }
        PremiumCard {
            CardTitle(R.string.home_navigation_ready_title)
            CardBody(R.string.home_navigation_ready_body)
        }
        // Title, body and target all come from one destination, so a card's text cannot point
        // elsewhere than its click.
        HomeNavigationCards.forEach { card ->
            PremiumCard(onClick = { onNavigate(card.destination) }) {
                CardTitle(card.destination.titleRes)
                CardBody(card.destination.bodyRes)
            }
        }
        // An unknown preset id shows no preset pill.
        val activePreset = suggestedBinauralPresets.firstOrNull { it.id == activePresetId }
        PremiumCard {
            CardTitle(R.string.home_preset_selection_ready)
            InfoPill(selectedCreatorOption.titleRes)
            InfoPill(selectedLibraryLayer.titleRes)
            // For activePresetId forest_calm, the match's titleKey preset_forest_calm_title is
            // mapped by toStringRes to a resource id; an id that no preset has adds no pill.
            activePreset?.let { InfoPill(it.titleKey.toStringRes()) }
            FeatureLine(R.string.home_session_model_ready)
            FeatureLine(R.string.home_session_flow_ready)
            FeatureLine(R.string.home_preset_previews_ready)
            FeatureLine(R.string.home_no_audio_phase)
        }
        HomePlanCards.forEach { plan ->
            PremiumCard {
                CardTitle(plan.titleRes)
                // Each feature becomes a FeatureLine in list order; an empty list leaves a
                // title-only card.
                plan.featureResIds.forEach { FeatureLine(it) }
            }
        }
        PremiumCard {
            CardTitle(R.string.store_variants_title)
            CardBody(R.string.stores_ready_body)
            // One pill per store resource, in list order.
            HomeStoreResIds.forEach { InfoPill(it) }
        }
    }
}

@Composable
private fun CardTitle(@StringRes textRes: Int) {
    Text(
        text = stringResource(textRes),
        style = MaterialTheme.typography.titleMedium,
        color = MaterialTheme.colorScheme.onSurface,
        fontWeight = FontWeight.SemiBold,
    )
}

@Composable
private fun CardBody(@StringRes textRes: Int) {
    Text(
        text = stringResource(textRes),
        style = MaterialTheme.typography.bodySmall,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
    )
}
