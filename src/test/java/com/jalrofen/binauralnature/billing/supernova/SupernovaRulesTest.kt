package com.jalrofen.binauralnature.billing.supernova

import com.jalrofen.binauralnature.core.BinauralNatureLog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * These plain tests cover when a stored Supernova record needs rechecking, how emails are
 * normalized and screened, and how they are masked for logs.
 */
class SupernovaRulesTest {
    /**
     * Builds an active record with no product whose last check was at the given millis.
     */
    private fun checkedAt(millis: Long) = SupernovaEntitlementRecord("a@b.co", true, null, millis)

    @Test
    fun revalidationIsDueFromExactlyADayAndForRecordsInTheFuture() {
        val day = SupernovaEntitlementStore.REVALIDATION_INTERVAL_MILLIS
        // No record is never due. A record becomes due exactly one interval after its check and
        // not one millisecond before, and a check time later than now (999 < 1000) also counts as
        // due.
        assertFalse(SupernovaEntitlementStore.isRevalidationDue(null, day * 5))
        assertFalse(SupernovaEntitlementStore.isRevalidationDue(checkedAt(1_000), 1_000 + day - 1))
        assertTrue(SupernovaEntitlementStore.isRevalidationDue(checkedAt(1_000), 1_000 + day))
        assertTrue(SupernovaEntitlementStore.isRevalidationDue(checkedAt(1_000), 999))
    }

    @Test
    fun emailsAreNormalizedAndCheckedForAPlausibleShape() {
        // Surrounding spaces are trimmed and the address is lowercased.
        assertEquals("listener@example.com", SupernovaSubscriptionVerifier.normalizeEmail("  Listener@Example.COM "))
        assertTrue(SupernovaSubscriptionVerifier.isPlausibleEmail("listener@example.com"))
        // Rejects, in turn: an empty string, no @, a domain without a dot, an empty local part,
        // inner whitespace and a doubled @. Each input is the assertion message.
        listOf("", "listener", "listener@example", "@example.com", "a b@example.com", "a@@example.com").forEach {
            assertFalse(it, SupernovaSubscriptionVerifier.isPlausibleEmail(it))
        }
    }

    @Test
    fun redactedEmailKeepsOnlyTheEdgesOfTheLocalPart() {
        assertEquals("l***r@example.com", BinauralNatureLog.redactEmail(" listener@example.com "))
        assertEquals("l*@example.com", BinauralNatureLog.redactEmail("li@example.com"))
        assertEquals("*@example.com", BinauralNatureLog.redactEmail("l@example.com"))
        assertEquals("<invalid>", BinauralNatureLog.redactEmail("@example.com"))
        assertEquals("<none>", BinauralNatureLog.redactEmail(null))
    }
}
