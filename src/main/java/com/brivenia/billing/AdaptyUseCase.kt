/*
 * Sets up and runs Adapty billing for the whole process. It starts the SDK once, links the Adapty
 * profile to a Firebase user id and its SHA-256 hash, registers analytics integration identifiers,
 * and passes profile and purchase updates to an entitlement store. initAdapty launches init on a
 * background scope. init seeds entitlements, resolves a uid, activates Adapty and then completes
 * the activated deferred that is shared with PaywallRepository; any later initAdapty call only
 * re-triggers paywall preloading. showPaywall checks premium state, network and fragment state
 * before showing the dialog, and the purchase and restore callbacks feed their results back into
 * entitlements.
 */
package com.brivenia.billing

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.adapty.Adapty
import com.adapty.models.AdaptyIntegrationIdentifier
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyProfile
import com.adapty.utils.AdaptyLogLevel
import com.adapty.utils.FileLocation
import com.android.billingclient.api.Purchase
import com.example.a1pass.DataStoreHelper
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.brivenia.analytics.TrackEvents
import com.brivenia.billing.internal.AdaptyApi
import com.brivenia.billing.internal.AdaptySdkApi
import com.brivenia.billing.internal.EntitlementRepository
import com.brivenia.billing.internal.PaywallRepository
import com.brivenia.billing_module.R
import java.security.MessageDigest
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

object AdaptyUseCase {

    /**
     * SupervisorJob keeps one failing launched task, such as a profile refresh, from cancelling
     * its siblings or the scope itself.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val api: AdaptyApi = AdaptySdkApi
    /**
     * Flipped to true by the first initAdapty call and never reset, so init runs at most once per
     * process, even after activation fails.
     */
    private val initStarted = AtomicBoolean(false)

    // Completed once Adapty.activate returns successfully
    private val activated = CompletableDeferred<Unit>()

    // Sub-objects
    private val entitlements = EntitlementRepository()
    /**
     * Shares the activated deferred, which lets the paywall repository tie its work to the outcome
     * of activation.
     */
    internal val paywalls = PaywallRepository(api, activated)

    /**
     * Volatile because init and identifyLate write it on Default-dispatcher threads while
     * onPurchase reads it from purchase callbacks; it stays null until a uid is known.
     */
    @Volatile
    internal var firebaseUid: String? = null
        private set

    /**
     * Lowercase hex SHA-256 of firebaseUid, always assigned together with it.
     */
    @Volatile
    internal var obfuscatedId: String? = null
        private set

    private const val TAG = "AdaptyUseCase"
    /**
     * Bounds the wait for anonymous sign-in before activation; on timeout, activate gets a null
     * uid and the late-identify path takes over.
     */
    private const val SIGN_IN_TIMEOUT_MS = 3000L

    fun getPlanDetails(): AdaptyProfile.AccessLevel? = entitlements.planDetails

    /* Init */

    fun initAdapty(applicationContext: Context) {
        // Keeps only the application context, so launched coroutines never hold an Activity.
        val appContext = applicationContext.applicationContext
        // Only the caller that swaps false to true runs init; every other caller just preloads
        // paywalls, possibly while init is still running.
        if (!initStarted.compareAndSet(false, true)) {
            scope.launch {
                paywalls.preloadIfNeeded(appContext, entitlements.isPremium())
            }
            return
        }
        scope.launch { init(appContext) }
    }

    private suspend fun init(app: Context) {
        entitlements.seed(app)

        Adapty.logLevel = AdaptyLogLevel.ERROR

        // Uses the signed-in user if there is one; otherwise it waits up to 3000 ms for anonymous
        // sign-in, and a timeout or failure leaves uid null.
        val uid = FirebaseAuth.getInstance().currentUser?.uid
            ?: withTimeoutOrNull(SIGN_IN_TIMEOUT_MS.milliseconds) { signInAnonymously() }
        firebaseUid = uid
        obfuscatedId = uid?.let { sha256Hex(it) }

        try {
            api.activate(
                app,
                app.getString(R.string.adapty_api_id),
                uid,
                obfuscatedId
            )
        } catch (e: Exception) {
            TrackEvents.logEvent(
                "adapty_configuration_failed",
                mapOf("Error" to e.message)
            )
            // Failing the deferred makes anything awaiting activation fail instead of hanging; the
            // return then skips fallback, listeners, identifiers and preloading.
            activated.completeExceptionally(e)
            return
        }

        // Completed right after activate succeeds, before the best-effort setup below, so waiters
        // are not held up by that setup.
        activated.complete(Unit)

        // Local fallback paywalls (best effort)
        api.setFallback(FileLocation.fromResId(app, R.raw.adapty_fallback)).onFailure {
            Log.e(TAG, "setFallback failed: ${it.message}")
        }

        api.setOnProfileUpdated { profile ->
            entitlements.onProfile(profile)
        }

        // The profile is refreshed only when online; otherwise entitlements keep their seeded
        // state until the profile listener fires.
        if (Utils.isNetworkAvailable(app)) {
            scope.launch {
                refreshProfile()
            }
        }
        scope.launch { setFirebaseAppInstanceId(app) }

        // An empty device-id hash is only logged, and no AppMetrica identifier is sent for it.
        TrackEvents.getAppMetricaDeviceIdHashWhenReady(app) { deviceIdHash ->
            if (deviceIdHash.isEmpty()) {
                Log.e(TAG, "AppMetrica device ID is null or empty")
            } else {
                scope.launch {
                    setAppMetricaIdentifier(AdaptyIntegrationIdentifier.appmetricaDeviceId(deviceIdHash))
                }
            }
        }

        // A uid known at activation goes straight to onUidKnown; without one, sign-in is retried
        // with no timeout and the result is attached through identifyLate.
        if (uid != null) {
            TrackEvents.logEvent(
                "event_adapty_obfuscated_id_sent_success",
                mapOf("ObfuscatedAccountId" to obfuscatedId)
            )
            scope.launch { onUidKnown(app, uid) }
        } else {
            TrackEvents.logEvent("event_app_adapty_firebase_id_null_or_empty")
            TrackEvents.logEvent(
                "event_adapty_obfuscated_id_sent_failure",
                mapOf("Error" to "Firebase ID is null or empty")
            )
            scope.launch {
                signInAnonymously()?.let { identifyLate(app, it) }
            }
        }

        // Runs on init's own coroutine right after the side tasks are launched, without waiting
        // for any of them.
        paywalls.preloadIfNeeded(app, entitlements.isPremium())
    }

    /**
     * Late-arrival path: Firebase sign-in finished after we already called
     * activate() with customerUserId = null. Now we have a UID, so identify
     * the previously-anonymous profile in place.
     */
    private suspend fun identifyLate(app: Context, firebaseUid: String) {
        // The fields are updated before identify, so purchases made from now on carry the uid even
        // if identify fails.
        val obfuscated = sha256Hex(firebaseUid)
        this.firebaseUid = firebaseUid
        this.obfuscatedId = obfuscated

        api.identify(firebaseUid, obfuscated).onSuccess {
            TrackEvents.logEvent(
                "event_adapty_obfuscated_id_sent_success",
                mapOf("ObfuscatedAccountId" to obfuscated)
            )
        }.onFailure {
            Log.e(TAG, "Adapty identify failed: ${it.message}")
            TrackEvents.logEvent(
                "event_adapty_obfuscated_id_sent_failure",
                mapOf("Error" to it.message.toString())
            )
        }

        // Runs whatever the identify outcome, so DataStore and AppMetrica still receive the uid.
        onUidKnown(app, firebaseUid)
    }

    /** Common post-uid plumbing: AppMetrica integration ID + DataStore. */
    private suspend fun onUidKnown(app: Context, uid: String) {
        // The profile identifier uses the raw uid, unlike activate and identify, which also
        // receive its hash.
        setAppMetricaIdentifier(AdaptyIntegrationIdentifier.appmetricaProfileId(uid))
        DataStoreHelper.putUserUid(app, uid)
    }

    private suspend fun refreshProfile() {
        api.getProfile().onSuccess { profile ->
            entitlements.onProfile(profile)
            // ProStatus is read after onProfile has updated planDetails, so it reflects the
            // profile just fetched.
            TrackEvents.logEvent(
                "adapty_subscription_status",
                mapOf("ProStatus" to if (entitlements.planDetails != null) "active" else "inactive")
            )
        }.onFailure {
            TrackEvents.logEvent("adapty_profile_fetch_failed", mapOf("Error" to it.message))
        }
    }

    private suspend fun setFirebaseAppInstanceId(app: Context) {
        // A failed task yields null, which takes the same early return as an empty id.
        val instanceId = awaitOrNull(FirebaseAnalytics.getInstance(app).appInstanceId)
        if (instanceId.isNullOrEmpty()) {
            TrackEvents.logEvent("event_app_adapty_firebase_id_null_or_empty")
            return
        }
        api.setIntegrationIdentifier(
            AdaptyIntegrationIdentifier.firebaseAppInstanceId(instanceId)
        ).onFailure {
            TrackEvents.logEvent("adapty_firebase_integration_failed", mapOf("Error" to it.message))
        }
    }

    private suspend fun setAppMetricaIdentifier(identifier: AdaptyIntegrationIdentifier) {
        val key = identifier.key.value
        api.setIntegrationIdentifier(identifier).onSuccess {
            TrackEvents.logEvent("adapty_appmetrica_integration_success", mapOf("Key" to key))
        }.onFailure {
            Log.e(TAG, "Adapty set failed for $key: ${it.message}")
            TrackEvents.logEvent(
                "adapty_appmetrica_integration_failed",
                mapOf("Key" to key, "Error" to it.message)
            )
        }
    }

    private suspend fun signInAnonymously(): String? =
        awaitOrNull(FirebaseAuth.getInstance().signInAnonymously())
            ?.user?.uid

    /**
     * Resumes with the task result on success and with null on any failure, so callers never see
     * the task's exception.
     */
    private suspend fun <T> awaitOrNull(task: Task<T>): T? =
        suspendCancellableCoroutine { cont ->
            task.addOnCompleteListener { cont.resume(if (it.isSuccessful) it.result else null) }
        }

    /**
     * Masking with 0xff turns negative bytes into 0–255, so each byte becomes exactly two hex
     * digits and the result is 64 characters long.
     */
    private fun sha256Hex(input: String): String =
        MessageDigest.getInstance("SHA-256")
            .digest(input.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it.toInt() and 0xff) }

    /* Paywall */

    fun showPaywall(
        activity: FragmentActivity,
        placementId: String,
        adaptyDismissListener: AdaptyDismissListener? = null
    ) {
        // Premium users never see the paywall, even if they are offline.
        if (BillingFlowVariables.isPremium.value) return
        if (!Utils.isNetworkAvailable(activity)) {
            TrackEvents.logEvent("event_subs_paywall_no_internet", mapOf("Placement" to placementId))
            Toast.makeText(activity, "No internet connection.", Toast.LENGTH_SHORT).show()
            return
        }
        // Starts init if it has not run yet; otherwise this only re-triggers paywall preloading.
        initAdapty(activity.applicationContext)
        val supportFragmentManager = activity.supportFragmentManager
        // Showing a dialog after onSaveInstanceState would throw
        if (supportFragmentManager.isStateSaved) {
            TrackEvents.logEvent("event_android_paywall_skip_crash_risk", mapOf("Placement" to placementId))
            return
        }
        // The tag check stops a second paywall from stacking on one already shown; showNow commits
        // synchronously, so the tag can be found right away.
        if (supportFragmentManager.findFragmentByTag("PaywallFragment") == null) {
            val fragment = PaywallFragment.newInstance(placementId)
            fragment.dismissListener = adaptyDismissListener
            fragment.showNow(supportFragmentManager, "PaywallFragment")
        }
    }

    /* Purchase flow callbacks */

    fun setA1PassActive(context: Context, active: Boolean) =
        entitlements.setA1Pass(context, active)

    internal fun onPurchase(
        profile: AdaptyProfile,
        product: AdaptyPaywallProduct,
        purchase: Purchase?
    ) {
        // firebaseUid may still be null here if no sign-in has completed yet.
        entitlements.onPurchase(profile, product, purchase, firebaseUid)
    }

    internal fun onRestore(profile: AdaptyProfile): Boolean {
        entitlements.onProfile(profile)
        // True only when the restored profile produced an access level in entitlements.
        return entitlements.planDetails != null
    }
}
