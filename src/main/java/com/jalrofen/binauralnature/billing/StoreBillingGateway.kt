/*
 * Defines what each store billing channel provides: observable billing state, connect and
 * disconnect, purchase launch, and restore.
 */
package com.jalrofen.binauralnature.billing

import android.app.Activity

import kotlinx.coroutines.flow.StateFlow

interface StoreBillingGateway {
    val state: StateFlow<StoreBillingState>

    fun start()

    fun stop()

    fun launchPurchase(
        activity: Activity,
        plan: BillingPlan,
    ): BillingCommandResult

    fun restorePurchases()

    /**
     * By default this fails with LOCAL_LICENSE_UNSUPPORTED; a channel that accepts license codes
     * must override it.
     */
    fun activateLocalLicense(code: String): BillingCommandResult =
        BillingCommandResult.Failed(
            "Local license is not supported by this store channel.",
            BillingFeedback.LOCAL_LICENSE_UNSUPPORTED,
        )
}
