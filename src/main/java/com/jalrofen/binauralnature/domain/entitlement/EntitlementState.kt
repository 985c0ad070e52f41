/*
 * Immutable snapshot of a user's entitlement, where the plan defaults to FREE, the billing state
 * must be supplied, and the message and feedback start null.
 */
package com.jalrofen.binauralnature.domain.entitlement

import com.jalrofen.binauralnature.billing.BillingFeedback
import com.jalrofen.binauralnature.billing.StoreBillingState
import com.jalrofen.binauralnature.billing.supernova.SupernovaEntitlementState

data class EntitlementState(
    val planType: PlanType = PlanType.FREE,
    val billingState: StoreBillingState,
    val lastMessage: String? = null,
    val lastFeedback: BillingFeedback? = null,
    val supernova: SupernovaEntitlementState = SupernovaEntitlementState(),
)
