/*
 * Keeps the app's view of a Supernova entitlement in a StateFlow that starts from the locally
 * stored record and changes only through this class. Linking, forced refresh and due-only refresh
 * all feed into verify, which runs on a background scope. A mutex lets only one verification run
 * at a time. The verifier is called on the IO dispatcher, and applyResult then either persists a
 * new record to the store and state or records only the outcome. The store and the flow must be
 * changed together, so callers go through the single instance from getInstance.
 */
package com.jalrofen.binauralnature.billing.supernova

import android.content.Context
import com.jalrofen.binauralnature.core.BinauralNatureLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Owns the Supernova entitlement lifecycle: linking an email, verifying it, caching the result
 * and keeping it fresh.
 */
class SupernovaEntitlementManager private constructor(context: Context) {

    /**
     * The application context is used because the singleton outlives any Activity or Service that
     * first asks for it.
     */
    private val store = SupernovaEntitlementStore(context.applicationContext)
    private val verifier = SupernovaSubscriptionVerifier()
    /**
     * SupervisorJob keeps one failed verification from cancelling the scope for later ones.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Held for a whole verification, from resolving the email to applying the result, so results
     * are applied in launch order and each resolver sees the state left by the previous run.
     */
    private val verificationLock = Mutex()

    /**
     * The user counts as active only when a stored record exists and says active. pendingEmail
     * prefers the linked email and falls back to an address stored by an earlier linkEmail that
     * never produced a record.
     */
    private val _state = store.read().let { record ->
        MutableStateFlow(
            SupernovaEntitlementState(
                email = record?.email,
                active = record != null && record.active,
                product = record?.product,
                lastCheckedAtMillis = record?.checkedAtMillis,
                pendingEmail = record?.email ?: store.readPendingEmail(),
            ),
        )
    }
    val state: StateFlow<SupernovaEntitlementState> = _state.asStateFlow()

    /**
     * Link [email] and verify it immediately. An invalid address is rejected before any
     * request is made and is not stored.
     */
    fun linkEmail(email: String) {
        val normalized = SupernovaSubscriptionVerifier.normalizeEmail(email)
        // Set before validation so the normalized input is still shown when it is rejected.
        _state.update { it.copy(pendingEmail = normalized) }
        if (!SupernovaSubscriptionVerifier.isPlausibleEmail(normalized)) {
            BinauralNatureLog.w(LOG_AREA, "Rejected malformed email before any request")
            _state.update {
                it.copy(
                    verifying = false,
                    verification = SupernovaVerification.Error(SupernovaErrorReason.INVALID_EMAIL),
                )
            }
            return
        }
        // Stored before verifying so the init block can restore it as pendingEmail if the process
        // dies before a result is persisted.
        store.writePendingEmail(normalized)
        verify(trigger = "manual", resolveEmail = { normalized })
    }

    /** Re-verify the linked email now, ignoring the cache. */
    fun refreshNow() {
        // The email is captured now, so a later unlink does not change which address this call
        // verifies.
        val linked = _state.value.email
        if (linked == null) {
            _state.update { it.copy(verification = SupernovaVerification.Error(SupernovaErrorReason.INVALID_EMAIL)) }
            return
        }
        verify(trigger = "forced", resolveEmail = { linked })
    }

    /**
     * Re-verify the linked subscription only when the cached entitlement is due for
     * revalidation.
     */
    fun refreshIfDue() {
        if (_state.value.email == null) {
            BinauralNatureLog.d(LOG_AREA, "No linked email, nothing to revalidate")
            return
        }
        // The freshness check runs inside the resolver and so under the lock, after any in-flight
        // verification has written its record. Returning null skips the run, and so does an empty
        // store, even when the state still holds an email.
        verify(
            trigger = "revalidation",
            resolveEmail = {
                val cached = store.read()
                if (cached != null &&
                    !SupernovaEntitlementStore.isRevalidationDue(cached, System.currentTimeMillis())
                ) {
                    BinauralNatureLog.d(LOG_AREA, "Cached entitlement still fresh, skipping revalidation")
                    null
                } else {
                    cached?.email
                }
            },
        )
    }

    /** Drop the linked email and the cached entitlement. */
    fun unlink() {
        BinauralNatureLog.i(LOG_AREA, "Unlinking ${BinauralNatureLog.redactEmail(_state.value.email)}")
        store.clear()
        // Resets every field to the defaults of SupernovaEntitlementState.
        _state.value = SupernovaEntitlementState()
    }

    private fun verify(trigger: String, resolveEmail: () -> String?) {
        // Returns at once; callers observe the outcome only through state.
        scope.launch {
            verificationLock.withLock {
                // A null email, or a resolver that throws, ends the run before verifying is set,
                // so a skipped revalidation causes no visible flicker.
                val email = runCatching(resolveEmail).getOrNull() ?: return@withLock
                val redacted = BinauralNatureLog.redactEmail(email)
                _state.update { it.copy(verifying = true) }
                BinauralNatureLog.i(LOG_AREA, "Verifying $redacted ($trigger)")
                val result = withContext(Dispatchers.IO) {
                    // An exception becomes Error(UNKNOWN, message), so the lock is always released
                    // and the cached entitlement is kept.
                    runCatching { verifier.verify(email) }.getOrElse { error ->
                        BinauralNatureLog.e(LOG_AREA, "Verification crashed for $redacted", error)
                        SupernovaVerification.Error(SupernovaErrorReason.UNKNOWN, error.message)
                    }
                }
                applyResult(email = email, redacted = redacted, verification = result)
            }
        }
    }

    private fun applyResult(email: String, redacted: String, verification: SupernovaVerification) {
        when (verification) {
            is SupernovaVerification.Active -> {
                BinauralNatureLog.i(
                    LOG_AREA,
                    "$redacted is active (product=${verification.product ?: "unspecified"})",
                )
                persist(
                    SupernovaEntitlementRecord(
                        email = email,
                        active = true,
                        product = verification.product,
                        checkedAtMillis = System.currentTimeMillis(),
                    ),
                    verification = verification,
                )
            }

            is SupernovaVerification.Inactive -> {
                BinauralNatureLog.i(LOG_AREA, "$redacted has no active subscription")
                // An inactive answer for an address other than the active linked one is noted
                // but does not revoke anything.
                val current = _state.value
                // The current state is active for one address, and the inactive answer is for
                // another one (compared case-insensitively). Example: active for a@x, then b@x
                // comes back inactive, so a@x stays Pro. Otherwise an inactive record for this
                // email replaces the stored one.
                if (current.active && !current.email.equals(email, ignoreCase = true)) {
                    BinauralNatureLog.i(LOG_AREA, "Keeping the Pro entitlement linked to another address")
                    _state.update { it.copy(verifying = false, verification = verification) }
                } else {
                    persist(
                        SupernovaEntitlementRecord(
                            email = email,
                            active = false,
                            product = null,
                            checkedAtMillis = System.currentTimeMillis(),
                        ),
                        verification = verification,
                    )
                }
            }

            is SupernovaVerification.Error -> {
                BinauralNatureLog.w(
                    LOG_AREA,
                    "Could not verify $redacted: ${verification.reason}${verification.detail?.let { " ($it)" } ?: ""}",
                )
                // A failed check never clears the cached entitlement.
                _state.update { it.copy(verifying = false, verification = verification) }
            }
        }
    }

    /**
     * Writes the store before updating the flow, and sets pendingEmail to the linked email so both
     * stay aligned.
     */
    private fun persist(record: SupernovaEntitlementRecord, verification: SupernovaVerification) {
        store.write(record)
        _state.update {
            it.copy(
                email = record.email,
                active = record.active,
                product = record.product,
                lastCheckedAtMillis = record.checkedAtMillis,
                verifying = false,
                verification = verification,
                pendingEmail = record.email,
            )
        }
    }

    companion object {
        private const val LOG_AREA = "Supernova"

        @Volatile
        private var instance: SupernovaEntitlementManager? = null

        fun getInstance(context: Context): SupernovaEntitlementManager {
            // Double-checked locking on a @Volatile field builds one instance; the context passed
            // to later calls is ignored.
            return instance ?: synchronized(this) {
                instance ?: SupernovaEntitlementManager(context).also { instance = it }
            }
        }
    }
}
