/*
 * Gives the Library screen three composable pieces as internal values: two take a column's scope
 * as receiver and one a row's, so callers can only place them inside those layouts.
 */
package com.jalrofen.binauralnature.presentation.library

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object LibraryScreenContent {
    internal val licenseCard: @Composable ColumnScope.() -> Unit = LibraryScreenLicenseLambda

    internal val presetPreviewsCard: @Composable ColumnScope.() -> Unit = LibraryScreenPresetPreviewsLambda

    internal val openCreatorLabel: @Composable RowScope.() -> Unit = LibraryScreenOpenCreatorLambda
}
