/*
 * Immutable snapshot of billing status for one store channel; by default it shows a free plan
 * still loading, with no products and no checkout pending.
 */
package com.jalrofen.binauralnature.billing

import com.jalrofen.binauralnature.domain.entitlement.PlanType

/**
 * Only channel lacks a default, so every instance must name its store.
 */
data class StoreBillingState(
    val channel: StoreChannel,
    val availability: BillingAvailability = BillingAvailability.LOADING,
    val products: List<StoreSubscriptionProduct> = emptyList(),
    val planType: PlanType = PlanType.FREE,
    val message: String? = null,
    val feedback: BillingFeedback? = null,
    val checkoutPending: Boolean = false,
    val supportsDirectPurchase: Boolean = true,
    val supportsLocalLicense: Boolean = false,
    val supportsLocalEntitlementPersistence: Boolean = false
)
