/*
 * Two subscription tiers, and FeatureGate grants its gated features only to PRO.
 */
package com.jalrofen.binauralnature.domain.entitlement

enum class PlanType {
    FREE,
    PRO
}
