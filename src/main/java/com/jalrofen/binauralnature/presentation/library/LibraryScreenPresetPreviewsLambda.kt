package com.jalrofen.binauralnature.presentation.library

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.jalrofen.binauralnature.R

// Content of the preset previews premium card
internal val LibraryScreenPresetPreviewsLambda: @Composable ColumnScope.() -> Unit = {
    Text(
        text = stringResource(R.string.preset_previews_title),
        color = MaterialTheme.colorScheme.onSurface,
        fontWeight = FontWeight.SemiBold,
        style = MaterialTheme.typography.titleMedium,
    )
    Text(
        text = stringResource(R.string.preset_previews_body),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall,
    )
}
