package com.jalrofen.binauralnature.billing.supernova

/**
 * Outcome of one verify call. Only Active and Inactive are answers from the server; an Error never
 * changes the cached entitlement.
 */
sealed class SupernovaVerification {
    /** The email has an active subscription; product is the server's product key, if it sent one. */
    data class Active(val product: String?) : SupernovaVerification()

    data object Inactive : SupernovaVerification()

    data class Error(
        val reason: SupernovaErrorReason,
        val detail: String? = null,
    ) : SupernovaVerification()
}
