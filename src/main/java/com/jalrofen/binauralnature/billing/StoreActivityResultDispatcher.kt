/*
 * Passes Android activity results, unchanged, to StoreBillingGatewayFactory.handleActivityResult,
 * which decides what to do with them.
 */
package com.jalrofen.binauralnature.billing

import android.content.Intent

object StoreActivityResultDispatcher {
    fun handleResult(requestCode: Int, resultCode: Int, data: Intent?) {
        StoreBillingGatewayFactory.handleActivityResult(requestCode, resultCode, data)
    }
}
