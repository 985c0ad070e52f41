package com.jalrofen.binauralnature.billing.supernova

/**
 * Immutable view of the Supernova entitlement as the app renders it.
 *
 * @property email the last verified email, if any.
 * @property active whether that entitlement was active at the last check.
 * @property product the product key of the entitlement, if any.
 * @property lastCheckedAtMillis when [email]/[active]/[product] were last checked; `null` when no
 *   check has happened.
 * @property verifying true while a verify call is in flight.
 * @property verification the most recent verify outcome; `null` before the first attempt.
 */
data class SupernovaEntitlementState(
    val email: String? = null,
    val active: Boolean = false,
    val product: String? = null,
    val lastCheckedAtMillis: Long? = null,
    val verifying: Boolean = false,
    val verification: SupernovaVerification? = null,
    /** The email exactly as the user typed it, if any. */
    val pendingEmail: String? = null,
)
