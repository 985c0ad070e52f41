/*
 * Connects to Google Play Billing, loads subscription product details, launches checkout, and
 * turns every billing result into an update of a StoreBillingState published through a StateFlow.
 * start opens the connection and, once setup succeeds, queries products and restores purchases;
 * restorePurchases calls start when the client is not ready. queryProducts caches product details
 * per BillingPlan, and launchPurchase reads that cache, so a purchase can only begin after a
 * product query has succeeded. Purchase updates and restore results both go through
 * handlePurchases, which picks the first purchased Pro product, acknowledges it if needed and sets
 * the plan type.
 */
package com.jalrofen.binauralnature.billing

import android.app.Activity
import android.content.Context

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.jalrofen.binauralnature.domain.entitlement.PlanType

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * Registers itself as the client's PurchasesUpdatedListener, so checkout outcomes arrive in
 * onPurchasesUpdated rather than in launchPurchase's return value.
 */
internal class PlayBillingGateway(
    context: Context,
) : StoreBillingGateway, PurchasesUpdatedListener {
    /**
     * Starts tagged with the PLAY channel; every change goes through update with copy, so any
     * field a step does not name keeps its previous value.
     */
    private val _state = MutableStateFlow(StoreBillingState(channel = StoreChannel.PLAY))
    override val state: StateFlow<StoreBillingState> = _state

    /**
     * Filled only by a successful product query; products whose id BillingProductIds cannot map to
     * a plan are dropped, and a plan missing here makes launchPurchase fail.
     */
    private val productDetailsByPlan = mutableMapOf<BillingPlan, ProductDetails>()
    /**
     * Pending purchases are enabled for one-time products while the client is built, and this
     * gateway is set as the purchase listener.
     */
    private val billingClient: BillingClient = BillingClient.newBuilder(context)
        .enablePendingPurchases(
            PendingPurchasesParams.newBuilder()
                .enableOneTimeProducts()
                .build(),
        )
        .setListener(this)
        .build()

    override fun start() {
        // Already connected: skips reconnecting and refreshes products and purchases straight
        // away.
        if (billingClient.isReady) {
            queryProducts()
            restorePurchases()
            return
        }
        _state.update {
            it.copy(
                availability = BillingAvailability.LOADING,
                message = "Connecting to Google Play Billing.",
                feedback = BillingFeedback.STORE_CONNECTING,
            )
        }
        // Setup completes asynchronously; the LOADING state set above stays until one of these
        // callbacks replaces it.
        billingClient.startConnection(
            object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        queryProducts()
                        restorePurchases()
                    } else {
                        _state.update {
                            it.copy(
                                availability = BillingAvailability.UNAVAILABLE,
                                message = billingResult.debugMessage.ifBlank { "Google Play Billing is unavailable." },
                                feedback = BillingFeedback.PRODUCTS_UNAVAILABLE,
                            )
                        }
                    }
                }

                // No automatic reconnect happens here; a later restorePurchases call finds the
                // client not ready and calls start again.
                override fun onBillingServiceDisconnected() {
                    _state.update {
                        it.copy(
                            availability = BillingAvailability.UNAVAILABLE,
                            message = "Google Play Billing disconnected. Use restore to retry.",
                            feedback = BillingFeedback.RESTORE_FAILED,
                        )
                    }
                }
            },
        )
    }

    override fun stop() {
        // Only a ready connection is ended; start must run again before any further query or
        // checkout.
        if (billingClient.isReady) {
            billingClient.endConnection()
        }
    }

    override fun launchPurchase(
        activity: Activity,
        plan: BillingPlan,
    ): BillingCommandResult {
        val productDetails = productDetailsByPlan[plan]
            ?: return BillingCommandResult.Failed(
                "Subscription product is not loaded yet.",
                BillingFeedback.PRODUCTS_UNAVAILABLE,
            )
        // Only the first subscription offer is used, so a product with no offers cannot be bought.
        val offerToken = productDetails.subscriptionOfferDetails
            ?.firstOrNull()
            ?.offerToken
            ?: return BillingCommandResult.Failed(
                "Subscription offer is not configured in Play Console.",
                BillingFeedback.PRODUCTS_UNAVAILABLE,
            )
        val productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(productDetails)
            .setOfferToken(offerToken)
            .build()
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(productParams))
            .build()
        // checkoutPending is set before launching; it is cleared by the failure branch below, by
        // onPurchasesUpdated, or by handlePurchases.
        _state.update {
            it.copy(
                message = "Opening Google Play checkout.",
                feedback = BillingFeedback.CHECKOUT_OPENING,
                checkoutPending = true,
            )
        }
        val result = billingClient.launchBillingFlow(activity, billingFlowParams)
        // OK only means the checkout screen opened; the purchase outcome arrives later through
        // onPurchasesUpdated.
        return if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            BillingCommandResult.Started
        } else {
            _state.update {
                // The state keeps the raw debug message, while the returned Failed substitutes a
                // default text when that message is blank.
                it.copy(message = result.debugMessage, checkoutPending = false)
            }
            BillingCommandResult.Failed(
                result.debugMessage.ifBlank { "Google Play checkout could not start." },
                BillingFeedback.PURCHASE_FAILED,
            )
        }
    }

    override fun restorePurchases() {
        // When not connected, start connects, and its successful setup callback calls this method
        // again.
        if (!billingClient.isReady) {
            start()
            return
        }
        val params = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS)
            .build()
        // Only subscriptions are queried, and the callback may run after this method has returned.
        billingClient.queryPurchasesAsync(params) { billingResult, purchases ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                handlePurchases(purchases)
                // With an active Pro purchase, handlePurchases has already set the resulting
                // state; otherwise the update below adds a not-found message to the FREE plan
                // handlePurchases set.
                if (purchases.any { isActiveProPurchase(it) }) return@queryPurchasesAsync
                _state.update {
                    it.copy(
                        planType = PlanType.FREE,
                        message = "No active Google Play Pro subscription was found.",
                        feedback = BillingFeedback.RESTORE_NOT_FOUND,
                        checkoutPending = false,
                    )
                }
            } else {
                _state.update {
                    it.copy(
                        message = billingResult.debugMessage.ifBlank { "Could not restore Google Play purchases." },
                        feedback = BillingFeedback.RESTORE_FAILED,
                        checkoutPending = false,
                    )
                }
            }
        }
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?,
    ) {
        // An OK code with a null list falls through to the branch below and is reported as a
        // failed purchase.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            handlePurchases(purchases)
            return
        }
        val message = when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.USER_CANCELED -> "Google Play purchase cancelled."
            else -> billingResult.debugMessage.ifBlank { "Google Play purchase failed." }
        }
        // For example, USER_CANCELED gives the cancelled text and PURCHASE_CANCELLED; any other
        // code gives the debug message, or a default text when it is blank, with PURCHASE_FAILED.
        _state.update {
            it.copy(
                message = message,
                feedback = if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                    BillingFeedback.PURCHASE_CANCELLED
                } else {
                    BillingFeedback.PURCHASE_FAILED
                },
                checkoutPending = false,
            )
        }
    }

    private fun queryProducts() {
        // Every id in BillingProductIds.all is requested as a subscription in one query.
        val productList = BillingProductIds.all.map { productId ->
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        }
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build()
        billingClient.queryProductDetailsAsync(params) { billingResult, queryResult ->
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                _state.update {
                    it.copy(
                        availability = BillingAvailability.UNAVAILABLE,
                        message = billingResult.debugMessage.ifBlank { "Could not load Google Play subscriptions." },
                        feedback = BillingFeedback.PRODUCTS_UNAVAILABLE,
                    )
                }
                return@queryProductDetailsAsync
            }
            // The cache is cleared only after a successful response, so a failed refresh keeps the
            // details loaded earlier.
            productDetailsByPlan.clear()
            queryResult.productDetailsList.forEach { product ->
                val plan = BillingProductIds.planFor(product.productId)
                if (plan != null) {
                    productDetailsByPlan[plan] = product
                }
            }
            // An OK response that matched no known product id still reports UNAVAILABLE; for
            // example, two returned products that both map to plans give AVAILABLE with two store
            // products.
            _state.update {
                it.copy(
                    availability = if (productDetailsByPlan.isEmpty()) {
                        BillingAvailability.UNAVAILABLE
                    } else {
                        BillingAvailability.AVAILABLE
                    },
                    products = productDetailsByPlan.map { entry -> entry.value.toStoreProduct(entry.key) },
                    message = if (productDetailsByPlan.isEmpty()) {
                        "Google Play subscription products are not configured or not visible to this tester."
                    } else {
                        "Google Play subscriptions loaded."
                    },
                    feedback = if (productDetailsByPlan.isEmpty()) {
                        BillingFeedback.PRODUCTS_UNAVAILABLE
                    } else {
                        BillingFeedback.PRODUCTS_LOADED
                    },
                )
            }
        }
    }

    private fun handlePurchases(purchases: List<Purchase>) {
        // Only the first purchased Pro product counts; a purchase that is not in the PURCHASED
        // state, such as a pending one, leaves the plan FREE.
        val activePurchase = purchases.firstOrNull { isActiveProPurchase(it) }
        if (activePurchase == null) {
            _state.update { it.copy(planType = PlanType.FREE, checkoutPending = false) }
            return
        }
        // An unacknowledged purchase is acknowledged first; the callback sets PRO whether or not
        // acknowledgement succeeded, and only the message shows which happened.
        if (!activePurchase.isAcknowledged) {
            val params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(activePurchase.purchaseToken)
                .build()
            billingClient.acknowledgePurchase(params) { acknowledgeResult ->
                val message = if (acknowledgeResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    "Google Play Pro subscription acknowledged."
                } else {
                    acknowledgeResult.debugMessage.ifBlank { "Google Play Pro subscription restored locally; acknowledge retry may be needed." }
                }
                _state.update {
                    it.copy(
                        planType = PlanType.PRO,
                        message = message,
                        feedback = BillingFeedback.PURCHASE_ACTIVE,
                        checkoutPending = false,
                    )
                }
            }
        } else {
            _state.update {
                it.copy(
                    planType = PlanType.PRO,
                    message = "Google Play Pro subscription active.",
                    feedback = BillingFeedback.PURCHASE_ACTIVE,
                    checkoutPending = false,
                )
            }
        }
    }

    /**
     * A purchase qualifies when it is in the PURCHASED state and at least one of its product ids
     * maps to a billing plan.
     */
    private fun isActiveProPurchase(purchase: Purchase): Boolean =
        purchase.purchaseState == Purchase.PurchaseState.PURCHASED &&
            purchase.products.any { BillingProductIds.planFor(it) != null }

    private fun ProductDetails.toStoreProduct(plan: BillingPlan): StoreSubscriptionProduct {
        // The price comes from the first pricing phase of the first offer, the same offer
        // launchPurchase buys; when it is missing or blank, the product id is shown instead.
        val price = subscriptionOfferDetails
            ?.firstOrNull()
            ?.pricingPhases
            ?.pricingPhaseList
            ?.firstOrNull()
            ?.formattedPrice
            .orEmpty()
        return StoreSubscriptionProduct(
            plan = plan,
            productId = productId,
            name = title,
            priceLabel = price.ifBlank { productId },
            description = description,
        )
    }
}
