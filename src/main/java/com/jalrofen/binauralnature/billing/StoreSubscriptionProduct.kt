/*
 * Pairs a billing plan with a product id and text for its name, price and description.
 */
package com.jalrofen.binauralnature.billing

data class StoreSubscriptionProduct(
    val plan: BillingPlan,
    val productId: String,
    val name: String,
    val priceLabel: String,
    val description: String
)
