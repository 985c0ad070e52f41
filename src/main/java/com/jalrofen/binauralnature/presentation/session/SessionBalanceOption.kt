/*
 * Holds an option's id, its label and body string resources, and a label key.
 */
package com.jalrofen.binauralnature.presentation.session

import androidx.annotation.StringRes

data class SessionBalanceOption(
    val id: String,
    @StringRes val labelRes: Int,
    @StringRes val bodyRes: Int,
    val labelKey: String
)
