/*
 * Lists user-facing messages about store connection, product loading, checkout, purchases,
 * restores, licenses and debug QA, and marks each one as negative or not.
 */
package com.jalrofen.binauralnature.billing

enum class BillingFeedback {
    STORE_CONNECTING,
    PRODUCTS_LOADED,
    PRODUCTS_UNAVAILABLE,
    CHECKOUT_OPENING,
    PURCHASE_CANCELLED,
    PURCHASE_FAILED,
    PURCHASE_ACTIVE,
    PURCHASE_RESTORED,
    RESTORE_NOT_FOUND,
    RESTORE_FAILED,
    LICENSE_ACCEPTED,
    LICENSE_INVALID,
    LICENSE_RESTORED,
    LOCAL_LICENSE_UNSUPPORTED,
    LOCAL_CHECKOUT_UNSUPPORTED,
    DEBUG_QA_ACTIVATED,
    DEBUG_QA_UNAVAILABLE,
    ;

    /**
     * This when has no else branch, so a new constant will not compile until it is placed in one
     * group; cancellations and unsupported local actions count as negative.
     */
    val isNegative: Boolean
        get() = when (this) {
            PRODUCTS_UNAVAILABLE,
            PURCHASE_CANCELLED,
            PURCHASE_FAILED,
            RESTORE_NOT_FOUND,
            RESTORE_FAILED,
            LICENSE_INVALID,
            LOCAL_LICENSE_UNSUPPORTED,
            LOCAL_CHECKOUT_UNSUPPORTED,
            DEBUG_QA_UNAVAILABLE,
            -> true

            // Progress and success messages such as STORE_CONNECTING and CHECKOUT_OPENING are not
            // negative.
            STORE_CONNECTING,
            PRODUCTS_LOADED,
            CHECKOUT_OPENING,
            PURCHASE_ACTIVE,
            PURCHASE_RESTORED,
            LICENSE_ACCEPTED,
            LICENSE_RESTORED,
            DEBUG_QA_ACTIVATED,
            -> false
        }
}
