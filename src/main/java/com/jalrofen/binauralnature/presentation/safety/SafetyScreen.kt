/*
 * Shows a safety and privacy page whose back action hands BinauralDestination.Home to the caller,
 * with one card of privacy statements taken from string resources.
 */
package com.jalrofen.binauralnature.presentation.safety

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.jalrofen.binauralnature.R
import com.jalrofen.binauralnature.presentation.components.FeatureLine
import com.jalrofen.binauralnature.presentation.components.PremiumCard
import com.jalrofen.binauralnature.presentation.components.PremiumScreen
import com.jalrofen.binauralnature.presentation.navigation.BinauralDestination

@Composable
fun SafetyScreen(onNavigate: (BinauralDestination) -> Unit) {
  PremiumScreen(
    titleRes = R.string.safety_screen_title,
    bodyRes = R.string.safety_screen_body,
    onBack = { onNavigate(BinauralDestination.Home) },
  ) {
    PremiumCard {
      // The card heading takes its style and colour from MaterialTheme, so it follows the active
      // theme.
      Text(stringResource(R.string.safety_privacy_title), style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold, color = MaterialTheme.colorScheme.onSurface)
      // Each FeatureLine gets only a string resource id, so a statement's wording is changed in
      // the resources, not here.
      FeatureLine(R.string.safety_no_account)
      FeatureLine(R.string.safety_no_tracking)
      FeatureLine(R.string.safety_no_ads)
      FeatureLine(R.string.safety_no_permissions)
      FeatureLine(R.string.safety_email_only_for_check)
      FeatureLine(R.string.safety_no_promises)
    }
  }
}
