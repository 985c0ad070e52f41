/*
 * Holds the content lambdas for the preview card's Start and Stop buttons. Both are RowScope
 * extensions to match Button's content parameter, and they share one semi-bold labelMedium style,
 * differing only in their string.
 */
package com.jalrofen.binauralnature.presentation.audio

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.jalrofen.binauralnature.R

internal val startLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.audio_preview_start),
        fontWeight = FontWeight.SemiBold,
        style = MaterialTheme.typography.labelMedium,
    )
}

internal val stopLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.audio_preview_stop),
        fontWeight = FontWeight.SemiBold,
        style = MaterialTheme.typography.labelMedium,
    )
}
