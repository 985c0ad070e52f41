package com.jalrofen.binauralnature.presentation.library

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.jalrofen.binauralnature.R
import com.jalrofen.binauralnature.presentation.components.FeatureLine

// Content of the license premium card
internal val LibraryScreenLicenseLambda: @Composable ColumnScope.() -> Unit = {
    Text(
        text = stringResource(R.string.library_license_title),
        color = MaterialTheme.colorScheme.onSurface,
        fontWeight = FontWeight.SemiBold,
        style = MaterialTheme.typography.titleMedium,
    )
    FeatureLine(R.string.library_license_verified)
    FeatureLine(R.string.library_license_no_raw)
}
