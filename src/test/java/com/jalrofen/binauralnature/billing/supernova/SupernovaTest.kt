/*
 * These tests run the Supernova check as the app does, against SupernovaStubServer. Each test
 * writes a subscription file, serves it on a free local port and points the verifier there through
 * a system property. The repository comes from the factory gateway and is started. Checks run off
 * the main thread and their results arrive through the main looper, so awaitSupernova idles that
 * looper while polling. Setup drops the singleton manager, and teardown stops the server and
 * clears the property so no test inherits another's endpoint.
 */
package com.jalrofen.binauralnature.billing.supernova

import android.content.Context
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.jalrofen.binauralnature.MainActivity
import com.jalrofen.binauralnature.billing.StoreBillingGatewayFactory
import com.jalrofen.binauralnature.domain.entitlement.EntitlementRepository
import com.jalrofen.binauralnature.domain.entitlement.PlanType
import com.jalrofen.binauralnature.installHost
import com.jalrofen.binauralnature.restartSupernova
import com.jalrofen.binauralnature.presentation.pro.ProScreen
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.SupernovaStubServer

/** The Supernova check as the app runs it, against the stand-in server on a free local port. */
@RunWith(RobolectricTestRunner::class)
class SupernovaTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val folder = TemporaryFolder()

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Each line holds an email and a product. Tests rewrite this file to change what the server
     * answers in the middle of a test.
     */
    private lateinit var subscriptions: File
    private lateinit var server: SupernovaStubServer

    @Before
    fun start() {
        installHost(context)
        restartSupernova()
        subscriptions = folder.newFile().apply { writeText("listener@example.com supernova_pro_annual\n") }
        // Port 0 lets the server pick a free port, which port() then reports.
        server = SupernovaStubServer(subscriptions.toPath(), 0)
        pointAt("http://localhost:${server.port()}")
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty(SupernovaSubscriptionVerifier.ENDPOINT_PROPERTY)
    }

    /**
     * The verifier reads this property when a check is made, so tests can repoint it between
     * checks on the same repository or verifier.
     */
    private fun pointAt(url: String) = System.setProperty(SupernovaSubscriptionVerifier.ENDPOINT_PROPERTY, url)

    /**
     * start() is what triggers rechecking a linked email whose record is due.
     */
    private fun repository() = EntitlementRepository(context, StoreBillingGatewayFactory.create(context)).also { it.start() }

    private fun EntitlementRepository.awaitSupernova(done: (SupernovaEntitlementState) -> Boolean): SupernovaEntitlementState {
        val deadline = System.currentTimeMillis() + 10_000
        // The loop ends when the condition holds and no check is in flight, or after 10 s. It then
        // returns the current state even if the condition is unmet, so the caller's assertions
        // report the failure.
        while (!(done(state.value.supernova) && !state.value.supernova.verifying) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return state.value.supernova
    }

    /**
     * Binds an ephemeral port and closes it at once, leaving a port with nothing listening, so
     * connecting there is expected to be refused.
     */
    private fun refusedPort() = ServerSocket(0).use { it.localPort }

    @Test
    fun activeEmailVerifiedOnTheProScreenMakesThePlanPro() {
        val repository = repository()
        ActivityScenario.launch(MainActivity::class.java).onActivity {
            it.setContent {
                // Only the three Supernova callbacks are wired to the repository.
                ProScreen(
                    repository.state.collectAsState().value, {}, {}, {}, {}, {},
                    repository::verifySupernovaEmail, repository::refreshSupernovaEntitlement, repository::unlinkSupernovaEmail, {},
                )
            }
        }
        // Mixed case and spaces show that the address is normalized: the confirmation text shows
        // it lowercased.
        compose.onNodeWithText("Email").performScrollTo().performTextInput(" Listener@Example.com ")
        compose.onNodeWithText("Verify email").performScrollTo().performClick()
        compose.waitUntil(10_000) {
            compose.onAllNodesWithText("Supernova active for listener@example.com").fetchSemanticsNodes().isNotEmpty()
        }
        compose.onNodeWithText("Subscription active.").assertExists()
        compose.onAllNodesWithText("Pro active").onFirst().assertExists()
        compose.onAllNodesWithText("Last checked", substring = true).onFirst().assertExists()
        assertEquals(PlanType.PRO, repository.state.value.planType)
        assertEquals("supernova_pro_annual", repository.state.value.supernova.product)
    }

    @Test
    fun emailWithoutSubscriptionStaysFree() {
        val repository = repository()
        // This address is not in the file, so the answer is Inactive. The email is kept and the
        // plan stays FREE.
        repository.verifySupernovaEmail("nobody@example.com")
        val state = repository.awaitSupernova { it.verification != null }
        assertEquals(SupernovaVerification.Inactive, state.verification)
        assertEquals("nobody@example.com", state.email)
        assertFalse(state.active)
        assertEquals(PlanType.FREE, repository.state.value.planType)
    }

    @Test
    fun malformedEmailIsRejectedBeforeAnyRequest() {
        // Were a request made, it would fail as NO_CONNECTION.
        pointAt("http://localhost:${refusedPort()}")
        val repository = repository()
        repository.verifySupernovaEmail("not-an-email")
        // Rejection is synchronous: the error is set as soon as the call returns, with no waiting.
        assertEquals(SupernovaVerification.Error(SupernovaErrorReason.INVALID_EMAIL), repository.state.value.supernova.verification)
        // Gives any stray background work time to finish before checking that no email was linked
        // or saved as pending.
        Thread.sleep(200)
        assertNull(repository.state.value.supernova.email)
        assertNull(SupernovaEntitlementStore(context).readPendingEmail())
    }

    @Test
    fun recheckFollowsTheServerAndUnlinkFallsBackToTheStorePlan() {
        val repository = repository()
        repository.verifySupernovaEmail("listener@example.com")
        assertTrue(repository.awaitSupernova { it.active }.active)
        assertEquals(PlanType.PRO, repository.state.value.planType)

        // With the file emptied, the next check turns the entitlement inactive and the plan FREE.
        // Rewriting the file with the monthly product reactivates it with that product.
        subscriptions.writeText("")
        repository.refreshSupernovaEntitlement()
        assertFalse(repository.awaitSupernova { !it.active }.active)
        assertEquals(PlanType.FREE, repository.state.value.planType)

        subscriptions.writeText("listener@example.com supernova_pro_monthly\n")
        repository.refreshSupernovaEntitlement()
        assertEquals("supernova_pro_monthly", repository.awaitSupernova { it.active }.product)
        // Unlinking clears the email and the stored record, and the plan falls back to the store's
        // FREE.
        repository.unlinkSupernovaEmail()
        assertNull(repository.state.value.supernova.email)
        assertEquals(PlanType.FREE, repository.state.value.planType)
        assertNull(SupernovaEntitlementStore(context).read())
    }

    @Test
    fun startReverifiesALinkedEmailOnlyWhenItsRecordIsADayOld() {
        // The server now answers inactive for everyone, so any check that does run shows up as
        // Inactive.
        subscriptions.writeText("")
        val store = SupernovaEntitlementStore(context)
        val now = System.currentTimeMillis()
        // A record one minute old is not due, so start() must take it as stored: active, with no
        // verification result.
        store.write(SupernovaEntitlementRecord("listener@example.com", true, "supernova_pro_annual", now - 60_000))
        val fresh = repository()
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(fresh.state.value.supernova.active)
        assertNull(fresh.state.value.supernova.verification)
        assertEquals(PlanType.PRO, fresh.state.value.planType)

        // A record 25 hours old is past the one-day interval. The manager is dropped so it rereads
        // storage, and start() then rechecks and gets Inactive.
        store.write(SupernovaEntitlementRecord("listener@example.com", true, "supernova_pro_annual", now - 25 * 3_600_000L))
        restartSupernova()
        val due = repository()
        assertEquals(SupernovaVerification.Inactive, due.awaitSupernova { it.verification != null }.verification)
        assertEquals(PlanType.FREE, due.state.value.planType)
    }

    @Test
    fun entitlementIsStoredEncryptedAndSurvivesARestart() {
        repository().run {
            verifySupernovaEmail("listener@example.com")
            awaitSupernova { it.active }
        }
        restartSupernova()
        // After the restart, getInstance builds a fresh manager from stored data only.
        val restarted = SupernovaEntitlementManager.getInstance(context).state.value
        assertTrue(restarted.active)
        assertEquals("listener@example.com", restarted.email)
        assertEquals("listener@example.com", restarted.pendingEmail)
        val stored = context.getSharedPreferences("binauralnature_supernova_entitlement", Context.MODE_PRIVATE).all
        // The preferences hold exactly two entries, and neither the email nor the product prefix
        // appears in any stored value.
        assertEquals(2, stored.size)
        assertFalse(stored.toString(), stored.values.any { "listener" in it.toString() || "supernova_pro" in it.toString() })
    }

    @Test
    fun failedCheckKeepsTheCachedEntitlement() {
        val repository = repository()
        repository.verifySupernovaEmail("listener@example.com")
        repository.awaitSupernova { it.active }
        // Pointing at a refused port makes the refresh fail, yet the cached active entitlement and
        // the PRO plan must survive it.
        pointAt("http://localhost:${refusedPort()}")
        repository.refreshSupernovaEntitlement()
        val state = repository.awaitSupernova { it.verification is SupernovaVerification.Error }
        assertEquals(SupernovaErrorReason.NO_CONNECTION, (state.verification as SupernovaVerification.Error).reason)
        assertTrue(state.active)
        assertEquals(PlanType.PRO, repository.state.value.planType)
    }

    @Test
    fun inactiveAnswerForAnotherAddressKeepsTheActiveOne() {
        val repository = repository()
        repository.verifySupernovaEmail("listener@example.com")
        repository.awaitSupernova { it.active }
        // An inactive answer for a different address must not replace the active, linked one.
        repository.verifySupernovaEmail("other@example.com")
        val state = repository.awaitSupernova { it.verification == SupernovaVerification.Inactive }
        assertTrue(state.active)
        assertEquals("listener@example.com", state.email)
        assertEquals(PlanType.PRO, repository.state.value.planType)
    }

    @Test
    fun verifierMapsEachFailureToItsReason() {
        val broken = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // Each canned endpoint is served at its prefix plus /v1/verify, which the verifier appends
        // to the configured endpoint. The content length uses body.length, which equals the byte
        // count for these ASCII bodies.
        fun answer(path: String, status: Int, body: String, delayMillis: Long = 0) = broken.createContext("$path/v1/verify") {
            Thread.sleep(delayMillis)
            it.sendResponseHeaders(status, body.length.toLong())
            it.responseBody.use { out -> out.write(body.toByteArray()) }
        }
        answer("/slow", 200, """{"active":true}""", delayMillis = 1_000)
        answer("/failing", 500, "{}")
        answer("/garbled", 200, "<html>not json</html>")
        answer("/incomplete", 200, """{"product":"x"}""")
        // A cached thread pool keeps the slow handler's sleep from holding up the other answers.
        broken.executor = java.util.concurrent.Executors.newCachedThreadPool()
        broken.start()
        // The 300 ms timeout is below the 1,000 ms delay of /slow, so that endpoint gives TIMEOUT.
        val verifier = SupernovaSubscriptionVerifier(timeoutMillis = 300)
        fun reasonAt(url: String): SupernovaErrorReason? {
            pointAt(url)
            return (verifier.verify("listener@example.com") as? SupernovaVerification.Error)?.reason
        }
        val base = "http://localhost:${broken.address.port}"
        try {
            assertEquals(SupernovaErrorReason.NO_CONNECTION, reasonAt("http://localhost:${refusedPort()}"))
            assertEquals(SupernovaErrorReason.TIMEOUT, reasonAt("$base/slow"))
            // A 500 status maps to SERVER. Both a non-JSON body and JSON without an active field
            // map to MALFORMED_RESPONSE.
            assertEquals(SupernovaErrorReason.SERVER, reasonAt("$base/failing"))
            assertEquals(SupernovaErrorReason.MALFORMED_RESPONSE, reasonAt("$base/garbled"))
            assertEquals(SupernovaErrorReason.MALFORMED_RESPONSE, reasonAt("$base/incomplete"))
        } finally {
            // Runs in finally, so the server is stopped even when an assertion fails.
            broken.stop(0)
        }
    }

    @Test
    fun unreadableStoredRecordReadsAsAbsentAndIsCleared() {
        val prefs = context.getSharedPreferences("binauralnature_supernova_entitlement", Context.MODE_PRIVATE)
        // Writes a value under the store's key that the store cannot read as a record. read() must
        // return null and remove the key.
        prefs.edit().putString("entitlement_secure_v1", "bm90IGEgcmVjb3Jk").commit()
        assertNull(SupernovaEntitlementStore(context).read())
        assertFalse(prefs.contains("entitlement_secure_v1"))
    }
}
