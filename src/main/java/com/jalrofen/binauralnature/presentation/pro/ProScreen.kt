/*
 * Renders the Pro upgrade screen from an EntitlementState snapshot and passes every user action up
 * through callbacks instead of handling it here. ProScreen lays out a status card, a Supernova
 * verification card and a store card. The store card's title, body and controls depend on the
 * billing channel and on the supportsDirectPurchase and supportsLocalLicense flags.
 * ProResultBanner appears in both the status card and the store card and picks one message from
 * the last billing feedback, the plan type and whether any purchase path exists.
 * StorePurchaseButton appends a product's price to a plan button when billing state lists a
 * product for that plan. The typed license key is the only state this code holds itself.
 */
package com.jalrofen.binauralnature.presentation.pro

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.jalrofen.binauralnature.R
import com.jalrofen.binauralnature.billing.BillingAvailability
import com.jalrofen.binauralnature.billing.BillingFeedback
import com.jalrofen.binauralnature.billing.BillingPlan
import com.jalrofen.binauralnature.billing.StoreChannel
import com.jalrofen.binauralnature.domain.entitlement.EntitlementState
import com.jalrofen.binauralnature.domain.entitlement.PlanType
import com.jalrofen.binauralnature.presentation.components.FeatureLine
import com.jalrofen.binauralnature.presentation.components.InfoPill
import com.jalrofen.binauralnature.presentation.components.PremiumCard
import com.jalrofen.binauralnature.presentation.components.PremiumScreen
import com.jalrofen.binauralnature.presentation.navigation.BinauralDestination

/**
 * Reads the billing flags from entitlementState.billingState on each composition. Both banners get
 * the same canPurchase expression, so they always show the same message.
 */
@Composable
fun ProScreen(
    entitlementState: EntitlementState,
    onPurchaseMonthly: () -> Unit,
    onPurchaseAnnual: () -> Unit,
    onRestore: () -> Unit,
    onActivateLocalLicense: (String) -> Unit,
    onActivateQaPro: () -> Unit,
    onVerifySupernovaEmail: (String) -> Unit,
    onRefreshSupernova: () -> Unit,
    onUnlinkSupernova: () -> Unit,
    onNavigate: (BinauralDestination) -> Unit,
) {
    val billingState = entitlementState.billingState
    // The arguments are passed by position, and the trailing lambda before the content block
    // navigates back to Home.
    PremiumScreen(
        R.string.pro_screen_title,
        R.string.pro_screen_body,
        R.string.pro_badge_real_entitlement,
        { onNavigate(BinauralDestination.Home) },
    ) {
        PremiumCard {
            Text(
                stringResource(R.string.pro_status_title),
                style = MaterialTheme.typography.titleMedium,
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.SemiBold
            )
            // Only PlanType.PRO shows the active pill, and every other plan type falls through to
            // the free label.
            InfoPill(
                if (entitlementState.planType == PlanType.PRO) R.string.pro_status_active
                else R.string.pro_status_free
            )
            // These four feature lines are shown whatever the plan type is.
            FeatureLine(R.string.session_limits_free_previews)
            FeatureLine(R.string.session_limits_free_duration)
            FeatureLine(R.string.session_limits_free_presets)
            FeatureLine(R.string.session_limits_pro_active)
            ProResultBanner(
                entitlementState = entitlementState,
                canPurchase = billingState.supportsDirectPurchase || billingState.supportsLocalLicense,
            )
        }
        SupernovaVerificationCard(
            entitlementState.supernova,
            onVerifySupernovaEmail,
            onRefreshSupernova,
            onUnlinkSupernova,
        )
        PremiumCard {}
        PremiumCard {
            Text(
                text = when (billingState.channel) {
                    StoreChannel.PLAY -> stringResource(R.string.pro_store_play_title)
                    StoreChannel.HUAWEI -> stringResource(R.string.pro_store_huawei_title)
                    // Only UPTODOWN looks at supportsLocalLicense, switching to the free-only
                    // wording when it is false. PLAY and HUAWEI ignore the flags for their text.
                    StoreChannel.UPTODOWN -> stringResource(
                        if (billingState.supportsLocalLicense) {
                            R.string.pro_store_uptodown_title
                        } else {
                            R.string.pro_store_uptodown_free_only_title
                        },
                    )
                },
                style = MaterialTheme.typography.titleMedium,
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.SemiBold,
            )
            Text(
                text = when (billingState.channel) {
                    StoreChannel.PLAY -> stringResource(R.string.pro_store_play_body)
                    StoreChannel.HUAWEI -> stringResource(R.string.pro_store_huawei_body)
                    StoreChannel.UPTODOWN -> stringResource(
                        if (billingState.supportsLocalLicense) {
                            R.string.pro_store_uptodown_body
                        } else {
                            R.string.pro_store_uptodown_free_only_body
                        },
                    )
                },
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // Both plan buttons exist only with direct purchase. Each is enabled only while
            // billing is AVAILABLE and no checkout is pending, so repeated taps while a checkout
            // is open do nothing.
            if (billingState.supportsDirectPurchase) {
                StorePurchaseButton(
                    plan = BillingPlan.MONTHLY,
                    fallbackLabelRes = R.string.pro_subscribe_monthly,
                    enabled = billingState.availability == BillingAvailability.AVAILABLE &&
                        !billingState.checkoutPending,
                    state = entitlementState,
                    onClick = onPurchaseMonthly,
                )
                StorePurchaseButton(
                    plan = BillingPlan.ANNUAL,
                    fallbackLabelRes = R.string.pro_subscribe_annual,
                    enabled = billingState.availability == BillingAvailability.AVAILABLE &&
                        !billingState.checkoutPending,
                    state = entitlementState,
                    onClick = onPurchaseAnnual,
                )
            }
            // Restore is offered when either purchase path exists, which matches the canPurchase
            // rule used by the banners.
            if (billingState.supportsDirectPurchase || billingState.supportsLocalLicense) {
                OutlinedButton(
                    onClick = onRestore,
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(8.dp)
                ) {
                    Text(stringResource(R.string.pro_restore_purchase))
                }
            }
            if (billingState.supportsLocalLicense) {
                // The remember sits inside the if, so the key lives only while
                // supportsLocalLicense stays true. If the flag turns false and back, the field
                // starts empty again.
                var licenseKey by remember { mutableStateOf("") }
                OutlinedTextField(
                    value = licenseKey,
                    onValueChange = { licenseKey = it },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(stringResource(R.string.pro_license_code_label)) },
                )
                // Passes the key exactly as typed, including an empty or whitespace string. Any
                // checking of the code happens in the callback.
                Button(
                    onClick = { onActivateLocalLicense(licenseKey) },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(8.dp)
                ) {
                    Text(stringResource(R.string.pro_activate_license))
                }
            }
            ProResultBanner(
                entitlementState = entitlementState,
                canPurchase = billingState.supportsDirectPurchase || billingState.supportsLocalLicense,
            )
        }
    }
}

/**
 * Shows the plan status as a heading and one result message below it, tinted primary for Pro and
 * muted otherwise.
 */
@Composable
private fun ProResultBanner(
    entitlementState: EntitlementState,
    canPurchase: Boolean,
) {
    val planType = entitlementState.planType
    val isPro = planType == PlanType.PRO
    // Pro users are not shown negative billing feedback
    val lastFeedback = entitlementState.lastFeedback.takeUnless { isPro && it?.isNegative == true }
    // Priority is feedback first, then Pro, then purchase availability. For example, a free user
    // with no feedback and neither purchase path gets pro_free_only_prompt.
    val resultRes = when {
        lastFeedback != null -> lastFeedback.toStringRes()
        isPro -> R.string.pro_all_features_unlocked
        canPurchase -> R.string.pro_free_prompt
        else -> R.string.pro_free_only_prompt
    }
    // Pro uses primary at 0.22 alpha with primary text. Free uses surfaceVariant at 0.48 alpha
    // with onSurfaceVariant text.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        color = if (isPro) {
            MaterialTheme.colorScheme.primary.copy(alpha = 0.22f)
        } else {
            MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.48f)
        },
        contentColor = if (isPro) {
            MaterialTheme.colorScheme.primary
        } else {
            MaterialTheme.colorScheme.onSurfaceVariant
        },
    ) {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(5.dp),
        ) {
            Text(
                text = if (isPro) {
                    stringResource(R.string.pro_status_active)
                } else {
                    stringResource(R.string.pro_status_free)
                },
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.Bold,
            )
            Text(
                text = stringResource(resultRes),
                style = MaterialTheme.typography.bodySmall,
                fontWeight = FontWeight.SemiBold,
            )
            // When a Pro user's message came from feedback, for example PURCHASE_RESTORED, the
            // all-features line is added under it. It is skipped when resultRes already is that
            // string, so the line never appears twice.
            if (isPro && resultRes != R.string.pro_all_features_unlocked) {
                Text(
                    text = stringResource(R.string.pro_all_features_unlocked),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}

/**
 * Maps each BillingFeedback to its own string resource. With no else branch, adding a feedback
 * value without a mapping here fails to compile.
 */
private fun BillingFeedback.toStringRes(): Int = when (this) {
    BillingFeedback.STORE_CONNECTING -> R.string.pro_feedback_store_connecting
    BillingFeedback.PRODUCTS_LOADED -> R.string.pro_feedback_products_loaded
    BillingFeedback.PRODUCTS_UNAVAILABLE -> R.string.pro_feedback_products_unavailable
    BillingFeedback.CHECKOUT_OPENING -> R.string.pro_feedback_checkout_opening
    BillingFeedback.PURCHASE_CANCELLED -> R.string.pro_feedback_purchase_cancelled
    BillingFeedback.PURCHASE_FAILED -> R.string.pro_feedback_purchase_failed
    BillingFeedback.PURCHASE_ACTIVE -> R.string.pro_feedback_purchase_active
    BillingFeedback.PURCHASE_RESTORED -> R.string.pro_feedback_purchase_restored
    BillingFeedback.RESTORE_NOT_FOUND -> R.string.pro_feedback_restore_not_found
    BillingFeedback.RESTORE_FAILED -> R.string.pro_feedback_restore_failed
    BillingFeedback.LICENSE_ACCEPTED -> R.string.pro_feedback_license_accepted
    BillingFeedback.LICENSE_INVALID -> R.string.pro_feedback_license_invalid
    BillingFeedback.LICENSE_RESTORED -> R.string.pro_feedback_license_restored
    BillingFeedback.LOCAL_LICENSE_UNSUPPORTED -> R.string.pro_feedback_local_license_unsupported
    BillingFeedback.LOCAL_CHECKOUT_UNSUPPORTED -> R.string.pro_feedback_local_checkout_unsupported
    BillingFeedback.DEBUG_QA_ACTIVATED -> R.string.pro_feedback_debug_qa_activated
    BillingFeedback.DEBUG_QA_UNAVAILABLE -> R.string.pro_feedback_debug_qa_unavailable
}

/**
 * Builds a full-width primary button for one plan, labelled from a string resource plus the store
 * price when one is known.
 */
@Composable
private fun StorePurchaseButton(
    plan: BillingPlan,
    fallbackLabelRes: Int,
    enabled: Boolean,
    state: EntitlementState,
    onClick: () -> Unit,
) {
    // Takes the first listed product for this plan. Any further products with the same plan are
    // ignored, and an empty list gives null.
    val product = state.billingState.products.firstOrNull { it.plan == plan }
    // With a fallback label of "Monthly" and a priceLabel of "2.99", the button reads "Monthly -
    // 2.99". A missing product or a blank priceLabel shows just "Monthly".
    val label = if (product != null && product.priceLabel.isNotBlank()) {
        "${stringResource(fallbackLabelRes)} - ${product.priceLabel}"
    } else {
        stringResource(fallbackLabelRes)
    }
    Button(
        onClick = onClick,
        enabled = enabled,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = MaterialTheme.colorScheme.primary,
            contentColor = MaterialTheme.colorScheme.onPrimary
        )
    ) {
        // Kept to one line with an ellipsis, so a long price label is cut off instead of making
        // the button taller.
        Text(
            text = label,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}
