/*
 * Renders the session creator screen as a stateless composable: every selection arrives as a
 * parameter and every user action leaves through a callback, so the caller owns the state and must
 * recompose with new ids before any change shows. The chosen preset is resolved first, then
 * combined with the duration and balance ids into a session profile that drives the preview card
 * above the selection controls. All moves to Home, Pro and Library go through the single
 * onNavigate callback.
 */
package com.jalrofen.binauralnature.presentation.creator

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.jalrofen.binauralnature.R
import com.jalrofen.binauralnature.domain.entitlement.PlanType
import com.jalrofen.binauralnature.domain.session.suggestedBinauralPresets
import com.jalrofen.binauralnature.presentation.audio.LocalAudioPreviewCard
import com.jalrofen.binauralnature.presentation.components.PremiumCard
import com.jalrofen.binauralnature.presentation.components.PremiumScreen
import com.jalrofen.binauralnature.presentation.components.SelectableOptionCard
import com.jalrofen.binauralnature.presentation.navigation.BinauralDestination
import com.jalrofen.binauralnature.presentation.navigation.CreatorOption
import com.jalrofen.binauralnature.presentation.session.BalanceSelectionCard
import com.jalrofen.binauralnature.presentation.session.DurationSelectionCard
import com.jalrofen.binauralnature.presentation.session.SessionPreviewCard
import com.jalrofen.binauralnature.presentation.session.SessionSelectionState
import com.jalrofen.binauralnature.presentation.session.toSessionProfile

/**
 * Needs suggestedBinauralPresets to be non-empty, because the fallback's first() throws on an
 * empty list.
 */
@Composable
fun CreatorScreen(
    selectedOption: CreatorOption,
    selectedPresetId: String,
    selectedDurationOptionId: String,
    selectedBalanceOptionId: String,
    planType: PlanType,
    onSelectOption: (CreatorOption) -> Unit,
    onSelectDurationOption: (String) -> Unit,
    onSelectBalanceOption: (String) -> Unit,
    onNavigate: (BinauralDestination) -> Unit,
) {
    // Unknown preset ids fall back to the first suggested preset.
    val currentPreset =
        suggestedBinauralPresets.firstOrNull { it.id == selectedPresetId }
            ?: suggestedBinauralPresets.first()
    // The resolved preset's id is used here instead of selectedPresetId, so an unknown id still
    // yields a profile that matches the fallback preset shown in the preview.
    val sessionProfile =
        SessionSelectionState(
            currentPreset.id,
            selectedDurationOptionId,
            selectedBalanceOptionId,
        ).toSessionProfile(currentPreset)

    // Back always navigates to Home through onNavigate and never pops a back stack.
    PremiumScreen(
        titleRes = R.string.creator_screen_title,
        bodyRes = R.string.creator_screen_body,
        onBack = { onNavigate(BinauralDestination.Home) },
    ) {
        // The preview reflects the current duration and balance ids because the profile is rebuilt
        // on each recomposition.
        SessionPreviewCard(
            preset = currentPreset,
            sessionProfile = sessionProfile,
        )

        LocalAudioPreviewCard()

        // Whether a duration is available depends on planType, and asking for Pro navigates to the
        // Pro destination; only the chosen option's id goes back up to the caller.
        DurationSelectionCard(
            selectedDurationOptionId = selectedDurationOptionId,
            planType = planType,
            onSelectDuration = { onSelectDurationOption(it.id) },
            onRequestPro = { onNavigate(BinauralDestination.Pro) },
        )

        BalanceSelectionCard(
            selectedBalanceOptionId = selectedBalanceOptionId,
            onSelectBalance = { onSelectBalanceOption(it.id) },
        )

        PremiumCard(content = CreatorScreenContent.stateCard)

        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // One card per CreatorOption entry, in declaration order; a card is highlighted only
            // when it equals selectedOption, so at most one card is highlighted.
            CreatorOption.entries.forEach { option ->
                SelectableOptionCard(
                    titleRes = option.titleRes,
                    bodyRes = option.bodyRes,
                    selected = selectedOption == option,
                    onClick = { onSelectOption(option) },
                )
            }
        }

        // Opens the Library destination with no check on the current selections.
        Button(
            onClick = { onNavigate(BinauralDestination.Library) },
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
            colors =
                ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                    contentColor = MaterialTheme.colorScheme.onPrimary,
                ),
            content = CreatorScreenContent.openLibraryLabel,
        )
    }
}
