/*
 * Lists the app's top-level screens, each holding string resource ids for its screen title,
 * navigation label and body text.
 */
package com.jalrofen.binauralnature.presentation.navigation

import androidx.annotation.StringRes
import com.jalrofen.binauralnature.R

/**
 * Constant names are saved state: rememberBinauralNavigationState stores the name and restores it
 * with valueOf. Renaming or removing a constant can make a previously saved name fail to restore.
 */
enum class BinauralDestination(
    @StringRes val titleRes: Int,
    @StringRes val labelRes: Int,
    @StringRes val bodyRes: Int,
) {
    Home(
        titleRes = R.string.nav_home_title,
        labelRes = R.string.nav_home_label,
        bodyRes = R.string.nav_home_body,
    ),
    Creator(
        titleRes = R.string.nav_creator_title,
        labelRes = R.string.nav_creator_label,
        bodyRes = R.string.nav_creator_body,
    ),
    Library(
        titleRes = R.string.nav_library_title,
        labelRes = R.string.nav_library_label,
        bodyRes = R.string.nav_library_body,
    ),
    Pro(
        titleRes = R.string.nav_pro_title,
        labelRes = R.string.nav_pro_label,
        bodyRes = R.string.nav_pro_body,
    ),
    Safety(
        titleRes = R.string.nav_safety_title,
        labelRes = R.string.nav_safety_label,
        bodyRes = R.string.nav_safety_body,
    ),
}
