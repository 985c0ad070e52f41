/*
 * Describes one duration choice; the preview flag marks Pro-gated options.
 */
package com.jalrofen.binauralnature.presentation.session

data class SessionDurationOption(
    val id: String,
    val labelRes: Int,
    val minutes: Int,
    val isProPreview: Boolean,
)
