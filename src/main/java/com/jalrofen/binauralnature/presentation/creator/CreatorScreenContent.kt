/*
 * Stores composable UI as lambda values rather than functions, so a caller hands them directly to
 * a layout or button as its content slot. Both read string resources and theme typography when
 * composed, so they only work inside a composition.
 */
package com.jalrofen.binauralnature.presentation.creator

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.jalrofen.binauralnature.R
import com.jalrofen.binauralnature.presentation.components.FeatureLine
import com.jalrofen.binauralnature.presentation.components.InfoPill

// Shared content of the creator screen: the state card body and the library button label.
object CreatorScreenContent {
    /**
     * Children appear in the receiving column in the order written here. The ColumnScope receiver
     * means the lambda fits only a column-style content parameter.
     */
    internal val stateCard: @Composable ColumnScope.() -> Unit = {
        Text(
            text = stringResource(R.string.creator_state_title),
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleMedium
        )

        InfoPill(R.string.visual_preview_only)

        FeatureLine(R.string.creator_state_no_audio)

        FeatureLine(R.string.creator_state_saved_selection)
    }

    /**
     * No colour is set here, unlike the state card title, so the label takes the colour supplied
     * by whatever row or button hosts it.
     */
    internal val openLibraryLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.creator_open_library),
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelLarge
        )
    }
}
