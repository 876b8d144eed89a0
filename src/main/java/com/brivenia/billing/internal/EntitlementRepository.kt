/*
 * Works out whether the user has premium access by combining three flags: an Adapty access-level
 * flag, a premium flag cached in billing preferences, and an A1 pass flag. seed loads the stored
 * values. onProfile, setA1Pass and onPurchase then change the flags, and each of them calls
 * publish. publish pushes isPremium to BillingFlowVariables and writes it back to preferences on a
 * background IO scope, but only once an application context is known. onPurchase also reports the
 * purchase to A1PassRepository in the background and logs the outcome as an analytics event.
 */
package com.brivenia.billing.internal

import android.content.Context
import androidx.datastore.preferences.core.edit
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyProfile
import com.android.billingclient.api.Purchase
import com.example.a1pass.A1PassRepository
import com.example.a1pass.DataStoreHelper
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brivenia.analytics.TrackEvents
import com.brivenia.billing.BillingFlowVariables
import com.brivenia.billing.BillingPreferences
import com.brivenia.billing.billingPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal class EntitlementRepository {

    private companion object {
        const val ACCESS_LEVEL_PREMIUM = "premium"
        const val TAG = "EntitlementRepository"
    }

    /**
     * Null means that source has not reported yet; while adaptyActive is null, isPremium falls
     * back to cachedPremium.
     */
    @Volatile private var adaptyActive: Boolean? = null
    @Volatile private var a1PassActive: Boolean? = null

    @Volatile
    private var cachedPremium: Boolean = false

    @Volatile
    var planDetails: AdaptyProfile.AccessLevel? = null
        private set

    @Volatile private var appContext: Context? = null
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Example: with adaptyActive null, cachedPremium true and a1PassActive false, the result is
     * true; once Adapty reports false, it is true only if a1PassActive is true.
     */
    fun isPremium(): Boolean = (adaptyActive ?: cachedPremium) || a1PassActive == true

    suspend fun seed(context: Context) {
        val app = context.applicationContext
        appContext = app
        val cached = app.billingPreferences.data.first()[BillingPreferences.IS_PREMIUM] ?: false
        cachedPremium = cached
        val a1Cached = DataStoreHelper.getA1PassStatus(app).first()
        // The stored value fills the flag only if it is still null, so a setA1Pass call made
        // during the reads above is not overwritten.
        synchronized(this) { if (a1PassActive == null) a1PassActive = a1Cached }
        publish()
    }

    fun onProfile(profile: AdaptyProfile) {
        // A premium level that exists but is not active gives null, which clears planDetails and
        // sets adaptyActive to false.
        val adaptyOkayPremium = profile.accessLevels[ACCESS_LEVEL_PREMIUM].takeIf { it?.isActive == true }
        planDetails = adaptyOkayPremium
        adaptyActive = adaptyOkayPremium != null
        publish()
    }

    fun setA1Pass(context: Context?, active: Boolean) {
        if (context != null) appContext = context.applicationContext
        synchronized(this) { a1PassActive = active }
        publish()
    }

    fun publish(context: Context? = null) {
        if (context != null) appContext = context.applicationContext
        // The in-memory flag updates even without a context; persisting waits until seed,
        // setA1Pass or publish has supplied one.
        BillingFlowVariables.updateIsPremium(isPremium())
        val app = appContext ?: return
        // isPremium is read again inside the coroutine, so the stored value reflects the flags at
        // write time.
        scope.launch { app.billingPreferences.edit { it[BillingPreferences.IS_PREMIUM] = isPremium() } }
    }

    fun onPurchase(profile:AdaptyProfile, product: AdaptyPaywallProduct, purchase: Purchase?, firebaseUid: String?){
        onProfile(profile)
        // The entitlement update above does not wait for this network report.
        scope.launch {
            try {
                // The identifier prefers the signed-in Firebase user over firebaseUid, and
                // purchaseTime milliseconds become seconds.
                val a1Purchase = com.example.a1pass.models.Purchase.Builder()
                    .plan(product.vendorProductId)
                    .amount(product.price.amount.toDouble())
                    .country("")
                    .currency(product.price.currencyCode)
                    .bundleName(purchase?.packageName ?: appContext?.packageName ?: "")
                    .identifier(FirebaseAuth.getInstance().currentUser?.uid ?: firebaseUid ?: "")
                    .purchaseId(purchase?.purchaseToken ?: "")
                    .purchasedAt(purchase?.purchaseTime?.div(1000) ?: (System.currentTimeMillis() / 1000))
                    .email(FirebaseAuth.getInstance().currentUser?.email)
                    .platform("android")
                    .build()
                val repo = A1PassRepository()
                repo.putSavePurchase(a1Purchase) { response ->
                    val body = response.body()
                    TrackEvents.logEvent(
                        "event_app_a1pass_save_purchase_status",
                        hashMapOf(
                            "isSuccess" to response.isSuccessful.toString(),
                            "message" to (body?.message).toString(),
                            "code" to response.code().toString()
                        )
                    )
                }
            } catch (e: Exception) {
                // Failures are only logged and do not undo the state set by onProfile.
                FirebaseCrashlytics.getInstance().log(e.message.toString())
                TrackEvents.logError(TAG, "Save Purchase API Error: ${e.message}")
            }
        }
    }
}
