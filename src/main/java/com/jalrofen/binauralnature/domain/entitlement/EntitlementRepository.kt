/*
 * Merges store billing state and Supernova entitlement state into one EntitlementState flow. The
 * effective plan is PRO if the store plan is PRO or Supernova is active. The initial state is
 * built synchronously from the current values of both sources. start() then collects both flows on
 * the main dispatcher, starts billing and asks Supernova for a due refresh. The store plan is
 * cached in storePlan and mirrored to SharedPreferences as a boolean. Command methods forward to
 * the gateway or manager and publish failures into the state.
 */
package com.jalrofen.binauralnature.domain.entitlement

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.jalrofen.binauralnature.billing.BillingCommandResult
import com.jalrofen.binauralnature.billing.BillingFeedback
import com.jalrofen.binauralnature.billing.BillingPlan
import com.jalrofen.binauralnature.billing.StoreBillingGateway
import com.jalrofen.binauralnature.billing.StoreBillingState
import com.jalrofen.binauralnature.billing.supernova.SupernovaEntitlementManager
import com.jalrofen.binauralnature.billing.supernova.SupernovaEntitlementState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class EntitlementRepository(
    context: Context,
    private val billingGateway: StoreBillingGateway,
    private val supernova: SupernovaEntitlementManager =
        SupernovaEntitlementManager.getInstance(context)
) {

    private val appContext = context.applicationContext
    private val preferences: SharedPreferences = appContext.getSharedPreferences(
        PREFS_NAME,
        Context.MODE_PRIVATE,
    )
    /**
     * SupervisorJob keeps a failure in one collector from cancelling the other.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Guards start() so the collectors are launched only once; it is never reset.
     */
    private var started = false
    /**
     * Both sync methods share this field so each can recompute the effective plan without the
     * other's input.
     */
    private var storePlan: PlanType = PlanType.FREE

    /**
     * initialState() runs during construction and assigns storePlan. storePlan must therefore be
     * declared above this line, or its FREE initializer would overwrite the value read here.
     */
    private val _state = MutableStateFlow(initialState())
    val state: StateFlow<EntitlementState> = _state.asStateFlow()

    private fun initialState(): EntitlementState {
        val initialBillingState = billingGateway.state.value
        // When local persistence is supported, the saved flag wins over the gateway's current
        // plan.
        storePlan =
            if (initialBillingState.supportsLocalEntitlementPersistence) readStoredPlan()
            else initialBillingState.planType

        val initialSupernovaState = supernova.state.value
        val plan = resolveEffectivePlan(storePlan, initialSupernovaState)

        return EntitlementState(
            planType = plan,
            billingState = initialBillingState.copy(planType = plan),
            supernova = initialSupernovaState,
        )
    }

    fun start() {
        if (started) return
        started = true

        // StateFlow collection delivers the current value first, so each sync method runs once
        // right away.
        scope.launch {
            billingGateway.state.collect { syncFromBillingState(it) }
        }
        scope.launch {
            supernova.state.collect { syncFromSupernovaState(it) }
        }

        billingGateway.start()
        supernova.refreshIfDue()
    }

    fun launchPurchase(
        activity: Activity,
        plan: BillingPlan,
    ): BillingCommandResult {
        val result = billingGateway.launchPurchase(activity, plan)
        publishCommandResult(result)
        return result
    }

    fun restorePurchases() {
        billingGateway.restorePurchases()
        // This syncs immediately so the state reflects the gateway even if start() has not
        // launched the collectors.
        syncFromBillingState(billingGateway.state.value)
    }

    fun activateLocalLicense(code: String): BillingCommandResult {
        val result = billingGateway.activateLocalLicense(code)
        // Only a Started result triggers an immediate sync.
        if (result is BillingCommandResult.Started) {
            syncFromBillingState(billingGateway.state.value)
        }
        publishCommandResult(result)
        return result
    }

    fun verifySupernovaEmail(email: String) {
        supernova.linkEmail(email)
    }

    fun refreshSupernovaEntitlement() {
        supernova.refreshNow()
    }

    fun unlinkSupernovaEmail() {
        supernova.unlink()
    }

    /**
     * Always fails without touching entitlement state; the QA Pro unlock is not available here.
     */
    fun activateQaProForDebug(): BillingCommandResult {
        val reason = "QA Pro unlock is only available in debug builds."
        return BillingCommandResult.Failed(
            reason,
            feedback = BillingFeedback.DEBUG_QA_UNAVAILABLE,
        )
    }

    private fun publishCommandResult(result: BillingCommandResult) {
        // Success results leave lastMessage and lastFeedback untouched.
        if (result is BillingCommandResult.Failed) {
            _state.update {
                it.copy(
                    lastMessage = result.reason,
                    lastFeedback = result.feedback,
                )
            }
        }
    }

    internal fun syncFromBillingState(billingState: StoreBillingState) {
        val effectiveStorePlan =
            when {
                // A PRO billing plan is saved as PRO. A FREE plan with persistence keeps the saved
                // value, for example PRO from a local license; otherwise it is FREE. The result is
                // then written back, so without persistence support the saved flag becomes false.
                billingState.planType === PlanType.PRO -> PlanType.PRO
                billingState.supportsLocalEntitlementPersistence -> readStoredPlan()
                else -> PlanType.FREE
            }
        storePlan = effectiveStorePlan
        persistPlan(effectiveStorePlan)
        _state.update { current ->
            val effectivePlan = resolveEffectivePlan(effectiveStorePlan, current.supernova)
            current.copy(
                planType = effectivePlan,
                billingState = billingState.copy(planType = effectivePlan),
                lastMessage = billingState.message ?: current.lastMessage,
                lastFeedback = billingState.feedback ?: current.lastFeedback,
            )
        }
    }

    internal fun syncFromSupernovaState(supernovaState: SupernovaEntitlementState) {
        _state.update { current ->
            val effectivePlan = resolveEffectivePlan(storePlan, supernovaState)
            current.copy(
                planType = effectivePlan,
                billingState = current.billingState.copy(planType = effectivePlan),
                supernova = supernovaState,
            )
        }
    }

    private fun readStoredPlan(): PlanType {
        // A missing key reads as false, which means FREE.
        return if (preferences.getBoolean(KEY_PRO_ENTITLEMENT, false)) PlanType.PRO
        else PlanType.FREE
    }

    private fun persistPlan(planType: PlanType) {
        preferences.edit { putBoolean(KEY_PRO_ENTITLEMENT, planType === PlanType.PRO) }
    }

    companion object {
        private const val PREFS_NAME = "binauralnature_entitlements"
        private const val KEY_PRO_ENTITLEMENT = "pro_entitlement"

        private fun resolveEffectivePlan(
            storePlan: PlanType,
            supernovaState: SupernovaEntitlementState,
        ): PlanType =
            if (storePlan === PlanType.PRO || supernovaState.active) PlanType.PRO
            else PlanType.FREE
    }
}
