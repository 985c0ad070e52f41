package com.jalrofen.binauralnature.billing.supernova

/**
 * Persistent, locally cached view of the Supernova entitlement.
 */
data class SupernovaEntitlementRecord(
    /** Normalized linked email. */
    val email: String,
    /** Last verified answer: does this email have an active Supernova entitlement. */
    val active: Boolean,
    /** Server-provided product identifier, nullable when the server did not give one. */
    val product: String?,
    /** `System.currentTimeMillis()` of the last verification. */
    val checkedAtMillis: Long,
)
