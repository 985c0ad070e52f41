/*
 * Two subscription plans, each mapped to exactly one product ID by BillingProductIds.
 */
package com.jalrofen.binauralnature.billing

enum class BillingPlan {
    MONTHLY,
    ANNUAL,
}
