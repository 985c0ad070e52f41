package com.jalrofen.binauralnature.presentation.library

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.jalrofen.binauralnature.R

// Label of the "open creator" button
internal val LibraryScreenOpenCreatorLambda: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.library_open_creator),
        fontWeight = FontWeight.SemiBold,
        style = MaterialTheme.typography.labelLarge,
    )
}
