/*
 * Outcome of starting a billing command: either Started, or Failed with a reason and feedback that
 * is PURCHASE_FAILED unless given.
 */
package com.jalrofen.binauralnature.billing

sealed interface BillingCommandResult {
    data object Started : BillingCommandResult

    data class Failed(
        val reason: String,
        val feedback: BillingFeedback = BillingFeedback.PURCHASE_FAILED,
    ) : BillingCommandResult
}
