/*
 * These tests exercise EntitlementRepository with the gateway that StoreBillingGatewayFactory
 * builds under Robolectric, plus a local gateway whose plan the test sets. Before each test, host
 * pieces are installed and the Supernova singleton is dropped, so no state carries over between
 * tests. UI checks launch MainActivity, replace its content with the real ProScreen and query it
 * through an empty compose rule. Purchase outcomes reach the factory gateway by calling its
 * PurchasesUpdatedListener directly, as the Play billing library would.
 */
package com.jalrofen.binauralnature.billing

import android.app.Activity
import android.content.Context
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.jalrofen.binauralnature.MainActivity
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.jalrofen.binauralnature.domain.entitlement.EntitlementRepository
import com.jalrofen.binauralnature.domain.entitlement.EntitlementState
import com.jalrofen.binauralnature.domain.entitlement.PlanType
import com.jalrofen.binauralnature.installHost
import com.jalrofen.binauralnature.restartSupernova
import com.jalrofen.binauralnature.presentation.pro.ProScreen
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Play gateway the factory makes, behind EntitlementRepository, shown on the real Pro screen. */
@RunWith(RobolectricTestRunner::class)
class BillingTest {
    /**
     * The empty rule hosts no content of its own; it finds the compose tree once show() launches
     * the activity.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun host() {
        // Host pieces go in first, then the manager is dropped, so the next getInstance starts
        // from this test's storage.
        installHost(context)
        restartSupernova()
    }

    /** The app's own activity hosts the Pro screen alone. */
    private fun show(content: @Composable () -> Unit) {
        // setContent replaces whatever MainActivity had set, leaving only the given content on
        // screen.
        ActivityScenario.launch(MainActivity::class.java).onActivity { it.setContent(content = content) }
    }

    private fun showPro(state: @Composable () -> EntitlementState) = show {
        // All nine callbacks are no-ops, because these tests only read what the screen shows for a
        // state.
        ProScreen(state(), {}, {}, {}, {}, {}, {}, {}, {}, {})
    }

    /**
     * Some texts appear more than once on the screen, so only the first match is required to
     * exist.
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text).onFirst().assertExists()

    private fun result(code: Int) = BillingResult.newBuilder().setResponseCode(code).build()

    @Test
    fun storeWithoutPlayShowsUnavailableWithSubscribeDisabled() {
        // In this environment the factory's gateway reaches no Play store, so the screen must show
        // the unavailable message and disabled subscribe buttons.
        val repository = EntitlementRepository(context, StoreBillingGatewayFactory.create(context))
        repository.start()
        showPro { repository.state.collectAsState().value }
        shows("Google Play")
        shows("Free plan")
        shows("Subscriptions are unavailable right now.")
        compose.onNodeWithText("Subscribe monthly").assertIsNotEnabled()
        compose.onNodeWithText("Subscribe yearly").assertIsNotEnabled()
    }

    @Test
    fun purchaseOutcomesFromTheStoreShowAndSetThePlan() {
        val gateway = StoreBillingGatewayFactory.create(context)
        val repository = EntitlementRepository(context, gateway)
        repository.start()
        showPro { repository.state.collectAsState().value }
        // This cast relies on the factory's gateway implementing PurchasesUpdatedListener, which
        // lets the test deliver store results itself.
        val store = gateway as PurchasesUpdatedListener

        // Cancel and error results only set feedback; the plan stays FREE.
        store.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null)
        shows("Purchase cancelled.")
        store.onPurchasesUpdated(result(BillingResponseCode.ERROR), null)
        shows("Purchase failed.")
        assertEquals(PlanType.FREE, repository.state.value.planType)

        // The JSON describes an already acknowledged purchase of the annual product for this
        // package, which the repository must turn into PRO.
        val purchase = Purchase(
            """{"orderId":"GPA.1","packageName":"${context.packageName}","productId":"${BillingProductIds.PRO_ANNUAL}",""" +
                """"purchaseTime":1,"purchaseState":0,"purchaseToken":"token-1","acknowledged":true}""",
            "signature",
        )
        store.onPurchasesUpdated(result(BillingResponseCode.OK), mutableListOf(purchase))
        shows("Pro subscription active.")
        shows("Pro active")
        assertEquals(PlanType.PRO, repository.state.value.planType)
    }

    @Test
    fun restoreWithNoStoreStaysFree() {
        val repository = EntitlementRepository(context, StoreBillingGatewayFactory.create(context))
        // Restore is called without start(); with no store it must report PRODUCTS_UNAVAILABLE and
        // keep FREE.
        repository.restorePurchases()
        compose.waitForIdle()
        assertEquals(PlanType.FREE, repository.state.value.planType)
        assertEquals(BillingFeedback.PRODUCTS_UNAVAILABLE, repository.state.value.lastFeedback)
    }

    @Test
    fun negativeFeedbackIsHiddenFromAProUser() {
        // The state is observable so that changing it below recomposes the screen.
        var state by mutableStateOf(
            EntitlementState(
                planType = PlanType.PRO,
                billingState = StoreBillingState(StoreChannel.PLAY, planType = PlanType.PRO),
                lastFeedback = BillingFeedback.RESTORE_NOT_FOUND,
            ),
        )
        showPro { state }
        // For a PRO user the RESTORE_NOT_FOUND feedback is hidden, and the unlocked line shows
        // twice instead. After dropping to FREE the feedback line shows twice.
        compose.onNodeWithText("No active Pro subscription was found.").assertDoesNotExist()
        compose.onAllNodesWithText("All Pro features are unlocked.").assertCountEquals(2)
        state = state.copy(planType = PlanType.FREE)
        compose.onAllNodesWithText("No active Pro subscription was found.").assertCountEquals(2)
    }

    /** A gateway whose plan the test sets, for the repository's own rules. */
    private class FakeGateway(persists: Boolean) : StoreBillingGateway {
        /**
         * The plan starts FREE and persistence follows the constructor flag; tests copy the state
         * to set a plan.
         */
        override val state = MutableStateFlow(
            StoreBillingState(StoreChannel.UPTODOWN, supportsLocalEntitlementPersistence = persists),
        )

        override fun start() = Unit
        override fun stop() = Unit
        /**
         * Reports Started without doing anything, since these tests never purchase through it.
         */
        override fun launchPurchase(activity: Activity, plan: BillingPlan) = BillingCommandResult.Started
        override fun restorePurchases() = Unit
    }

    @Test
    fun planIsProFromTheStoreOrSupernovaAndPersistsOnlyWhereSupported() {
        val persisting = FakeGateway(persists = true)
        val repository = EntitlementRepository(context, persisting)
        // A PRO sync through a persisting gateway is stored, and a new repository over another
        // persisting gateway reads PRO back from the same context.
        repository.syncFromBillingState(persisting.state.value.copy(planType = PlanType.PRO))
        assertEquals(PlanType.PRO, EntitlementRepository(context, FakeGateway(persists = true)).state.value.planType)

        // A gateway without persistence ignores, and clears, the stored flag.
        val plain = FakeGateway(persists = false)
        // A non-persisting gateway reads FREE despite the stored flag, and syncing through it
        // clears the flag, so the next persisting repository also reads FREE.
        assertEquals(PlanType.FREE, EntitlementRepository(context, plain).state.value.planType)
        EntitlementRepository(context, plain).syncFromBillingState(plain.state.value)
        assertEquals(PlanType.FREE, EntitlementRepository(context, FakeGateway(persists = true)).state.value.planType)

        val free = EntitlementRepository(context, plain)
        // Supernova alone makes the plan PRO, mirrored into billingState.planType. When Supernova
        // turns inactive the plan falls back to the gateway's FREE.
        free.syncFromSupernovaState(free.state.value.supernova.copy(active = true))
        assertEquals(PlanType.PRO, free.state.value.planType)
        assertEquals(PlanType.PRO, free.state.value.billingState.planType)
        free.syncFromSupernovaState(free.state.value.supernova.copy(active = false))
        assertEquals(PlanType.FREE, free.state.value.planType)
    }

    @Test
    fun productIdsMapToPlansBothWays() {
        // Each plan must round-trip through its product id, while an unknown id maps to null.
        BillingPlan.entries.forEach { assertEquals(it, BillingProductIds.planFor(BillingProductIds.productIdFor(it))) }
        assertNull(BillingProductIds.planFor("binauralnature_pro_weekly"))
    }
}
