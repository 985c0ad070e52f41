/*
 * Lists three states for whether store billing can be used: still loading, available, or
 * unavailable.
 */
package com.jalrofen.binauralnature.billing

enum class BillingAvailability {
    LOADING,
    AVAILABLE,
    UNAVAILABLE,
}
