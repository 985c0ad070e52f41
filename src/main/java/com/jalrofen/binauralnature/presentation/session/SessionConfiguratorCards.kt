/*
 * Renders two session setup cards, one for duration and one for balance. Each card lists its
 * options as SelectableOptionCard rows, marks the row whose id equals the selected id, and reports
 * taps through callbacks, so the selection state is held by the caller. The duration card also
 * asks FeatureGate about the plan type. That answer chooses the rule text, each option's helper
 * text, and whether a tap selects the option or requests the Pro upgrade.
 */
package com.jalrofen.binauralnature.presentation.session

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.jalrofen.binauralnature.R
import com.jalrofen.binauralnature.domain.entitlement.FeatureGate
import com.jalrofen.binauralnature.domain.entitlement.PlanType
import com.jalrofen.binauralnature.presentation.components.FeatureLine
import com.jalrofen.binauralnature.presentation.components.InfoPill
import com.jalrofen.binauralnature.presentation.components.PremiumCard
import com.jalrofen.binauralnature.presentation.components.SelectableOptionCard

@Composable
fun DurationSelectionCard(
    selectedDurationOptionId: String,
    planType: PlanType,
    onSelectDuration: (SessionDurationOption) -> Unit,
    onRequestPro: () -> Unit,
) {
    PremiumCard {
        Text(
            text = stringResource(R.string.session_duration_options_title),
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold,
            color = MaterialTheme.colorScheme.onSurface,
        )
        // The rule line uses the same gate check that decides locking below, so the rule text and
        // the lock state always agree for a given plan.
        FeatureLine(
            if (FeatureGate.canUseLongSessions(planType)) {
                R.string.session_duration_pro_rule
            } else {
                R.string.session_duration_free_rule
            }
        )

        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            sessionDurationOptions.forEach { duration ->
                // Pro-only durations stay visible but open the upgrade flow on free plans.
                val isLocked = duration.isProPreview && !FeatureGate.canUseLongSessions(planType)
                // There are three cases: a locked preview on a free plan, an unlocked preview on
                // Pro, or an ordinary option. For example, isProPreview true with
                // canUseLongSessions false gives the locked notice.
                val helperTextRes = when {
                    isLocked -> R.string.session_pro_locked_notice
                    duration.isProPreview -> R.string.session_pro_unlocked_notice
                    else -> R.string.session_duration_free_option_body
                }
                SelectableOptionCard(
                    duration.labelRes,
                    helperTextRes,
                    selectedDurationOptionId == duration.id,
                ) {
                    // A locked tap never reaches onSelectDuration, so this card cannot set a
                    // preview duration while the gate denies long sessions.
                    if (isLocked) {
                        onRequestPro()
                    } else {
                        onSelectDuration(duration)
                    }
                }
            }
        }

        // If the selected id matches no option, firstOrNull yields null and no pill shows. The
        // pill appears for any selected preview duration, whatever the plan.
        val selectedDuration = sessionDurationOptions.firstOrNull { it.id == selectedDurationOptionId }
        selectedDuration?.takeIf { it.isProPreview }?.let {
            InfoPill(R.string.session_pro_unlocked_notice)
        }
    }
}

/**
 * Balance has no plan gating: every row is selectable and shows its own body text.
 */
@Composable
fun BalanceSelectionCard(
    selectedBalanceOptionId: String,
    onSelectBalance: (SessionBalanceOption) -> Unit,
) {
    PremiumCard {
        Text(
            text = stringResource(R.string.session_balance_options_title),
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold,
            color = MaterialTheme.colorScheme.onSurface,
        )
        Text(
            text = stringResource(R.string.session_balance_options_body),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )

        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            sessionBalanceOptions.forEach { balance ->
                SelectableOptionCard(
                    balance.labelRes,
                    balance.bodyRes,
                    selectedBalanceOptionId == balance.id,
                ) { onSelectBalance(balance) }
            }
        }
    }
}
