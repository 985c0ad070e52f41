package com.jalrofen.binauralnature.presentation.library

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Each field refers to the matching top-level card lambda, so both names share one instance.
 */
public object ComposableSingletonsLibraryScreenKt {
    internal val lambda434994793: @Composable ColumnScope.() -> Unit = LibraryScreenLicenseLambda

    internal val lambda1276892910: @Composable ColumnScope.() -> Unit = LibraryScreenPresetPreviewsLambda

    internal val lambda1828995582: @Composable RowScope.() -> Unit = LibraryScreenOpenCreatorLambda
}
