package com.jalrofen.binauralnature.billing

import android.content.Context
import android.content.Intent

/**
 * Builds the gateway of this build's store channel. The only channel built here is Play
 * (BuildConfig.FLAVOR is "play"), so the app always gets a PlayBillingGateway.
 */
object StoreBillingGatewayFactory {
    fun create(context: Context): StoreBillingGateway = PlayBillingGateway(context)

    /**
     * Play takes no activity results: its outcomes arrive through onPurchasesUpdated, so every
     * request code is ignored.
     */
    @Suppress("UNUSED_PARAMETER")
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = Unit
}
