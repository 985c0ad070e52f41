/*
 * Renders the binaural presets as a vertical stack of cards and works out, for each one, whether
 * the current plan locks it. PresetPreviewCards decides lock and selection state and passes them
 * to PresetPreviewCard. PresetPreviewCard shows the title, the description, a status pill, a badge
 * when selected, and the duration. Taps either select a preset or ask for an upgrade to Pro.
 */
package com.jalrofen.binauralnature.presentation.session

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.jalrofen.binauralnature.R
import com.jalrofen.binauralnature.domain.entitlement.FeatureGate
import com.jalrofen.binauralnature.domain.entitlement.PlanType
import com.jalrofen.binauralnature.domain.session.BinauralPreset
import com.jalrofen.binauralnature.presentation.components.InfoPill
import com.jalrofen.binauralnature.presentation.components.PremiumCard

/**
 * A card counts as selected when its id equals selectedPresetId, so an id that matches no preset
 * leaves every card unselected.
 */
@Composable
fun PresetPreviewCards(
    presets: List<BinauralPreset>,
    selectedPresetId: String,
    planType: PlanType,
    onSelectPreset: (String) -> Unit,
    onRequestPro: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        presets.forEach { preset ->
            // Pro presets stay locked when the plan lacks advanced fades
            val locked = preset.isPro && !FeatureGate.canUseAdvancedFades(planType)
            PresetPreviewCard(
                preset = preset,
                selected = preset.id == selectedPresetId,
                locked = locked,
                onClick = {
                    if (locked) onRequestPro() else onSelectPreset(preset.id)
                }
            )
        }
    }
}

@Composable
fun PresetPreviewCard(
    preset: BinauralPreset,
    selected: Boolean,
    locked: Boolean = false,
    onClick: () -> Unit
) {
    PremiumCard(
        selected = selected,
        onClick = onClick
    ) {
        Text(
            text = stringResource(preset.titleKey.toStringRes()),
            style = MaterialTheme.typography.titleMedium,
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.SemiBold
        )
        Text(
            text = stringResource(preset.descriptionKey.toStringRes()),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        // locked is checked before isPro: a locked preset gets preset_pro_locked, a Pro preset
        // with locked false gets preset_pro_unlocked, and any other preset gets
        // preset_free_preview.
        InfoPill(
            when {
                locked -> R.string.preset_pro_locked
                preset.isPro -> R.string.preset_pro_unlocked
                else -> R.string.preset_free_preview
            }
        )
        if (selected) {
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(8.dp),
                color = MaterialTheme.colorScheme.primary.copy(alpha = 0.18f),
                contentColor = MaterialTheme.colorScheme.primary,
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary.copy(alpha = 0.72f)),
                content = PresetPreviewCardLabels.selectedPresetLabel
            )
        }
        // durationMinutes is passed as the format argument of session_duration_minutes.
        Text(
            text = stringResource(R.string.session_duration_minutes, preset.durationMinutes),
            style = MaterialTheme.typography.labelMedium,
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.SemiBold
        )
    }
}
