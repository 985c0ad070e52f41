/*
 * Holds the option ids picked for a session, resolved through the option lists.
 */
package com.jalrofen.binauralnature.presentation.session

data class SessionSelectionState(
    val selectedPresetId: String,
    val durationOptionId: String,
    val balanceOptionId: String,
)
