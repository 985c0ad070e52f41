/*
 * Holds the two subscription product IDs and converts between them and BillingPlan in both
 * directions.
 */
package com.jalrofen.binauralnature.billing

object BillingProductIds {
    const val PRO_MONTHLY = "binauralnature_pro_monthly"
    const val PRO_ANNUAL = "binauralnature_pro_annual"

    val all: List<String> = listOf(PRO_MONTHLY, PRO_ANNUAL)

    /**
     * An unknown ID returns null rather than throwing, so callers must handle products outside
     * this set.
     */
    fun planFor(productId: String): BillingPlan? =
        when (productId) {
            PRO_MONTHLY -> BillingPlan.MONTHLY
            PRO_ANNUAL -> BillingPlan.ANNUAL
            else -> null
        }

    /**
     * This when covers every plan, so each one has an ID, and planFor(productIdFor(p)) returns p.
     */
    fun productIdFor(plan: BillingPlan): String =
        when (plan) {
            BillingPlan.MONTHLY -> PRO_MONTHLY
            BillingPlan.ANNUAL -> PRO_ANNUAL
        }
}
