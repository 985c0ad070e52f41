/*
 * Holds one shared composable lambda that draws the selected-preset label, so preview cards can
 * reuse this single value rather than each declaring the label inline.
 */
package com.jalrofen.binauralnature.presentation.session

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.jalrofen.binauralnature.R

internal object PresetPreviewCardLabels {
    // Label shown on a preview card when its preset is selected.
    @JvmField
    val selectedPresetLabel: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.preset_selected_visual),
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 9.dp),
            style = MaterialTheme.typography.labelLarge,
            fontWeight = FontWeight.Bold,
        )
    }
}
