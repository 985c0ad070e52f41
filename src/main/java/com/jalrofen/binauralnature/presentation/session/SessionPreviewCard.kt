/*
 * Renders a read-only summary of a preset and its session profile inside a PremiumCard. The text
 * keys carried by the domain objects become string resource ids through toStringRes.
 * SessionValueRow then draws each one as a label stacked above its value. Duration is the
 * exception, being formatted from an integer rather than looked up by key.
 */
package com.jalrofen.binauralnature.presentation.session

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.jalrofen.binauralnature.R
import com.jalrofen.binauralnature.domain.session.BinauralPreset
import com.jalrofen.binauralnature.domain.session.BinauralSessionProfile
import com.jalrofen.binauralnature.presentation.components.PremiumCard
import com.jalrofen.binauralnature.presentation.components.InfoPill
import com.jalrofen.binauralnature.presentation.components.FeatureLine

/**
 * Only the title comes from preset; every other row reads sessionProfile. A profile built from a
 * different preset would therefore show rows that disagree with the title.
 */
@Composable
fun SessionPreviewCard(
    preset: BinauralPreset,
    sessionProfile: BinauralSessionProfile,
) {
    PremiumCard {
        Text(
            text = stringResource(R.string.session_preview_title),
            style = MaterialTheme.typography.titleMedium,
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.SemiBold,
        )
        InfoPill(R.string.session_preview_only_notice)
        // A titleKey with no branch in toStringRes does not throw; the row shows the generic
        // preview text.
        SessionValueRow(
            labelRes = R.string.session_selected_preset_label,
            value = stringResource(preset.titleKey.toStringRes()),
        )
        SessionValueRow(
            labelRes = R.string.session_base_tone_label,
            value = stringResource(sessionProfile.baseToneLabelKey.toStringRes()),
        )
        SessionValueRow(
            labelRes = R.string.session_difference_label,
            value = stringResource(sessionProfile.binauralDifferenceLabelKey.toStringRes()),
        )
        SessionValueRow(
            labelRes = R.string.session_nature_layer_label,
            value = stringResource(sessionProfile.natureLayerLabelKey.toStringRes()),
        )
        // The resource is a format string filled with durationMinutes, so a profile holding 20
        // renders that number in the template.
        SessionValueRow(
            labelRes = R.string.session_duration_label,
            value = stringResource(R.string.session_duration_minutes, sessionProfile.durationMinutes),
        )
        // This key comes from SessionBalanceOption.labelKey, which is why those keys have matching
        // branches in toStringRes.
        SessionValueRow(
            labelRes = R.string.session_balance_label,
            value = stringResource(sessionProfile.volumeBalanceLabelKey.toStringRes()),
        )
        // The closing notice sits below all value rows.
        FeatureLine(R.string.session_no_audio_playback)
    }
}

/**
 * Takes the label as a resource id but the value as ready text, so callers resolve or format the
 * value first.
 */
@Composable
private fun SessionValueRow(
    @StringRes labelRes: Int,
    value: String,
) {
    // The 3dp spacing is the only gap between label and value; the spacing between rows is left to
    // PremiumCard.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(3.dp),
    ) {
        // The label uses the primary colour and semi-bold weight to set it apart from its value.
        Text(
            text = stringResource(labelRes),
            style = MaterialTheme.typography.labelMedium,
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.SemiBold,
        )
        // The value uses the plain onSurface colour in a smaller body style.
        Text(
            text = value,
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurface,
        )
    }
}

// Unknown keys fall back to the generic preview string.
@StringRes
fun String.toStringRes(): Int {
    // Matching is on the exact string, so any case or spelling difference falls into else. A new
    // preset or option key needs its own branch here, or the screen silently shows the generic
    // text.
    return when (this) {
        "preset_soft_rain_focus_title" -> R.string.preset_soft_rain_focus_title
        "preset_soft_rain_focus_body" -> R.string.preset_soft_rain_focus_body
        "preset_ocean_drift_title" -> R.string.preset_ocean_drift_title
        "preset_ocean_drift_body" -> R.string.preset_ocean_drift_body
        "preset_forest_calm_title" -> R.string.preset_forest_calm_title
        "preset_forest_calm_body" -> R.string.preset_forest_calm_body
        "preset_harmonic_ground_title" -> R.string.preset_harmonic_ground_title
        "preset_harmonic_ground_body" -> R.string.preset_harmonic_ground_body
        "session_base_soft_green" -> R.string.session_base_soft_green
        "session_base_deep_blue" -> R.string.session_base_deep_blue
        "session_base_earth_tone" -> R.string.session_base_earth_tone
        "session_base_low_warm" -> R.string.session_base_low_warm
        "session_difference_gentle" -> R.string.session_difference_gentle
        "session_difference_slow" -> R.string.session_difference_slow
        "session_difference_wide" -> R.string.session_difference_wide
        "session_difference_centered" -> R.string.session_difference_centered
        "session_balance_centered" -> R.string.session_balance_centered
        "session_balance_left_soft" -> R.string.session_balance_left_soft
        "session_balance_right_soft" -> R.string.session_balance_right_soft
        "library_soft_rain_title" -> R.string.library_soft_rain_title
        "library_ocean_title" -> R.string.library_ocean_title
        "library_forest_title" -> R.string.library_forest_title
        "library_harmonic_title" -> R.string.library_harmonic_title
        else -> R.string.visual_preview_only
    }
}
