/*
 * Lists the settings a user can pick in the creator section, each with title and body string
 * resources. Navigation state saves the chosen option by constant name and starts at BaseTone.
 */
package com.jalrofen.binauralnature.presentation.navigation

import androidx.annotation.StringRes
import com.jalrofen.binauralnature.R

enum class CreatorOption(
    @StringRes val titleRes: Int,
    @StringRes val bodyRes: Int,
) {
    BaseTone(
        titleRes = R.string.creator_base_tone_title,
        bodyRes = R.string.creator_base_tone_body,
    ),
    BinauralDifference(
        titleRes = R.string.creator_binaural_difference_title,
        bodyRes = R.string.creator_binaural_difference_body,
    ),
    SessionLength(
        titleRes = R.string.creator_session_length_title,
        bodyRes = R.string.creator_session_length_body,
    ),
    Balance(
        titleRes = R.string.creator_balance_title,
        bodyRes = R.string.creator_balance_body,
    ),
}
