/*
 * Holds the fixed lists of duration and balance choices for a session. Each entry has a string id,
 * which the selection state stores. toSessionProfile looks that id up to get minutes or a label
 * key.
 */
package com.jalrofen.binauralnature.presentation.session

import com.jalrofen.binauralnature.R

/**
 * Order matters here. toSessionProfile falls back to the first entry, so an unmatched
 * durationOptionId becomes 10 minutes. Only the 45 and 60 minute entries set isProPreview.
 */
val sessionDurationOptions = listOf(
    SessionDurationOption(
        id = "duration_10",
        labelRes = R.string.session_duration_10,
        minutes = 10,
        isProPreview = false,
    ),
    SessionDurationOption(
        id = "duration_20",
        labelRes = R.string.session_duration_20,
        minutes = 20,
        isProPreview = false,
    ),
    SessionDurationOption(
        id = "duration_45_pro",
        labelRes = R.string.session_duration_45_pro,
        minutes = 45,
        isProPreview = true,
    ),
    SessionDurationOption(
        id = "duration_60_pro",
        labelRes = R.string.session_duration_60_pro,
        minutes = 60,
        isProPreview = true,
    ),
)

/**
 * labelKey repeats the resource name of labelRes as text because the profile carries keys, which
 * toStringRes maps back to resources. An unmatched balanceOptionId resolves to the first, centered
 * entry.
 */
val sessionBalanceOptions = listOf(
    SessionBalanceOption(
        id = "balanced",
        labelRes = R.string.session_balance_centered,
        bodyRes = R.string.session_balance_centered_body,
        labelKey = "session_balance_centered",
    ),
    SessionBalanceOption(
        id = "left_soft",
        labelRes = R.string.session_balance_left_soft,
        bodyRes = R.string.session_balance_left_soft_body,
        labelKey = "session_balance_left_soft",
    ),
    SessionBalanceOption(
        id = "right_soft",
        labelRes = R.string.session_balance_right_soft,
        bodyRes = R.string.session_balance_right_soft_body,
        labelKey = "session_balance_right_soft",
    ),
)
