/*
 * Routes analytics calls to AppMetrica and Firebase Analytics through one singleton. Setup
 * activates AppMetrica with a profile ID taken from the Firebase user, signing in anonymously when
 * none exists, and then obtains the Firebase Analytics instance. Events go through logEvent, which
 * first replays queued failed events to AppMetrica and then sends the current one to both
 * services; user properties reach both through setUserProps, while ad revenue and crashes go to
 * AppMetrica alone. Firebase calls are skipped while firebaseAnalytics is null, so
 * initializeAppMetricaAndFA must run before Firebase receives anything. The queue, current user
 * and cached hash persist in the object across calls.
 */
package com.brivenia.analytics

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import io.appmetrica.analytics.AdRevenue
import io.appmetrica.analytics.AdType
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaConfig
import io.appmetrica.analytics.profile.Attribute
import io.appmetrica.analytics.profile.UserProfile
import java.math.BigDecimal
import java.util.Currency
import java.util.Locale

object TrackEvents {
    const val TAG = "TrackEvents"
    private const val EVENT_ERROR = "error"
    private const val EVENT_EXCEPTION = "exception"
    private const val KEY_MESSAGE = "msg"
    private const val KEY_UID = "unique_identifier"

    /**
     * Stays empty until the last step of initializeAppMetricaAndFA; a null ID from AppMetrica is
     * stored as the text "null".
     */
    var appMetricaDeviceID: String = ""
    private var firebaseAnalytics: FirebaseAnalytics? = null

    // Queue (list) to store unsent events
    private val unSentEvents = mutableListOf<Pair<String, Map<String, String?>?>>()
    /**
     * Written both by getFirebaseUserId and by the anonymous sign-in callback, which may run later
     * on the main thread.
     */
    private var mUser: FirebaseUser? = null

    fun initializeAppMetricaAndFA(application: Application) {
        // Off the main thread getFirebaseUserId may block while anonymous sign-in completes; on it
        // the sign-in callback sets the profile ID. It runs again for setUserProfileID below.
        val config = AppMetricaConfig.newConfigBuilder(application.getString(R.string.app_metrica_key))
            .withLogs()
            .withCrashReporting(true)
            .withNativeCrashReporting(true)
            .withAppOpenTrackingEnabled(true)
            .withLocationTracking(false)
            .withUserProfileID(getFirebaseUserId())
            .build()

        AppMetrica.activate(application.applicationContext, config)
        // Assigned after activation but before the logEvent below, so the initialization event
        // also reaches Firebase.
        firebaseAnalytics = FirebaseAnalytics.getInstance(application)
        AppMetrica.setDataSendingEnabled(true)
        AppMetrica.setUserProfileID(getFirebaseUserId())
        Log.d("TrackEvents", "initializeAppMetrica: Done.")
        AppMetrica.enableActivityAutoTracking(application)
        logEvent("event_app_appmetrica_initialized")
        appMetricaDeviceID = AppMetrica.getDeviceId(application).toString()
    }

    // Manual Crash detection
    fun logCrash(throwable: Throwable) {
        try {
            // Any exception from the reporter is swallowed, so crash logging never throws back to
            // the caller.
            AppMetrica.reportUnhandledException(throwable)
        } catch (_: Exception) {
        }
    }

    fun setUserEmail(userEmail: String?) {
        // Each setter builds a one-entry map and reuses setUserProps, so a null value resets that
        // property in both services.
        val map = HashMap<String, String?>()
        map["userEmail"] = userEmail
        setUserProps(map)
    }

    fun setUserLanguage() {
        val map = HashMap<String, String?>()
        // The language name is localized for the default locale, for example "English" or
        // "français".
        map["language"] = Locale.getDefault().displayLanguage
        setUserProps(map)
    }

    fun setUserPurchaseState(purchaseState: String?) {
        val map = HashMap<String, String?>()
        map["purchaseState"] = purchaseState
        setUserProps(map)
    }

    fun setUserProps(params: Map<String, String?>?) {
        // A null map does nothing.
        params?.let {
            try {
                val userProfile = UserProfile.newBuilder()
                for ((paramKey, paramValue) in params) {
                    firebaseAnalytics?.setUserProperty(paramKey, paramValue)
                    // A null value resets the attribute, as it clears the Firebase property.
                    userProfile.apply(Attribute.customString(paramKey).run { if (paramValue != null) withValue(paramValue) else withValueReset() })
                }
                // One profile report covers every attribute; if an earlier step throws, nothing
                // reaches AppMetrica, but Firebase properties already set stay set.
                AppMetrica.reportUserProfile(userProfile.build())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun logEvent(eventName: String, eventParameters: Map<String, String?>? = null) {
        try {
            // Try sending any unsent events
            if (unSentEvents.isNotEmpty()) {
                val iterator = unSentEvents.iterator()
                while (iterator.hasNext()) {
                    val (queuedEventName, queuedEventParameters) = iterator.next()
                    sendAppMetricaEvent(queuedEventName, queuedEventParameters)
                    // Removal follows a successful send, so a throwing replay leaves its entry
                    // queued: with queue [A], if A throws again, current event B is appended,
                    // giving [A, B].
                    iterator.remove() // Safely remove during iteration
                }
            }

            // Log the current event
            sendAppMetricaEvent(eventName, eventParameters)

            // Null values are put into the bundle as null strings; a null map yields an empty
            // bundle.
            val bundle = Bundle()
            eventParameters?.forEach { (key, value) -> bundle.putString(key, value) }

            // Send to Firebase Analytics
            firebaseAnalytics?.logEvent(eventName, bundle)

        } catch (e: Exception) {
            // If an exception occurs, add the event to the unsent list
            unSentEvents.add(Pair(eventName, eventParameters))
            Log.d("TrackEvents", "Event logging failed: ${e.message}")
        }
    }

    /**
     * Sends ad revenue data to AppMetrica.
     */
    fun reportAdRevenue(
        revenue: BigDecimal,
        currencyCode: String,
        adType: String,
        adUnitId: String? = null,
        precision: String? = null,
        adNetwork: String? = "admob"
    ) {
        try {
            // Matching is exact and case-sensitive, so "Banner" or "rewarded" map to AdType.OTHER.
            val type = when (adType) {
                "banner" -> AdType.BANNER
                "native" -> AdType.NATIVE
                "interstitial" -> AdType.INTERSTITIAL
                "app_open" -> AdType.APP_OPEN
                else -> AdType.OTHER
            }

            // An unknown currency code makes Currency.getInstance throw, which the catch below
            // logs together with the ad type.
            AppMetrica.reportAdRevenue(
                AdRevenue.newBuilder(
                    revenue,
                    Currency.getInstance(currencyCode)
                ).withAdType(type).withAdNetwork(adNetwork).withAdUnitId(adUnitId)
                    .withPrecision(precision)
                    .build()
            )
        } catch (e: Exception) {
            Log.e(TAG, "reportAdRevenue failed → $adType | ${e.message}")
        }
    }

    // Helper method to handle AppMetrica event logging
    private fun sendAppMetricaEvent(eventName: String, eventParameters: Map<String, String?>? = null) {
        // No catch here, so AppMetrica failures propagate to logEvent, which queues the event.
        Log.d("TrackEvents", "event- $eventName *with* params- $eventParameters")
        AppMetrica.reportEvent(eventName, eventParameters)
    }

    fun logException(identifier: String?, e: Exception) {
        // logException and logError share keys and differ only in the event name; the message may
        // be null.
        val map = HashMap<String, String?>()
        map[KEY_UID] = identifier
        map[KEY_MESSAGE] = e.message
        logEvent(EVENT_EXCEPTION, map)
    }

    fun logError(identifier: String?, msg: String?) {
        val map = HashMap<String, String?>()
        map[KEY_MESSAGE] = msg
        map[KEY_UID] = identifier
        logEvent(EVENT_ERROR, map)
    }

    /**
     * With no current user, each call starts another anonymous sign-in; if no user is obtained,
     * the result is the text "null".
     */
    internal fun getFirebaseUserId(): String {
        val mFirebaseAuth = FirebaseAuth.getInstance()
        val currentUser = mFirebaseAuth.currentUser
        mUser = currentUser ?: initializeAnonymousUser(mFirebaseAuth)
        Log.d("FirebaseAuth", "AppMetrica FirebaseAuth uid: " + mUser?.uid + " ")
        return mUser?.uid.toString()
    }


    /**
     * startTime is passed unchanged into retries, so the 3-second window counts from the first
     * attempt: failures at 0.2s, 1.4s and 2.6s each schedule a retry one second later, while a
     * failure at 3.7s stops.
     */
    private fun initializeAnonymousUser(
        auth: FirebaseAuth,
        startTime: Long = System.currentTimeMillis(),
        timeout: Long = 3000L // Timeout after 3 seconds
    ): FirebaseUser? {
        auth.signInAnonymously().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                mUser = auth.currentUser
                AppMetrica.setUserProfileID(mUser?.uid)
                Log.d("FirebaseAuth", "AppMetrica FirebaseAuth success")
            } else {
                // If initialization fails and timeout is not reached, retry
                if (System.currentTimeMillis() - startTime < timeout) {
                    // Retries run on the main looper; only the first caller's wait loop below can
                    // return their result.
                    Handler(Looper.getMainLooper()).postDelayed({
                        Log.d("FirebaseAuth", "initializeAnonymousUser call again")
                        initializeAnonymousUser(auth, startTime, timeout)
                    }, 1000) // Retry after 1 second
                } else {
                    // Timeout reached without successful auth
                    Log.d("FirebaseAuth", "AppMetrica FirebaseAuth failed after retries")
                }
            }
        }
        Log.d("FirebaseAuth", "AppMetrica FirebaseAuth result before while: $mUser")

        // Wait until user is authenticated before returning a user; the main thread can't wait,
        // as the callback above runs on it
        while (Looper.myLooper() != Looper.getMainLooper() && mUser == null && System.currentTimeMillis() - startTime < timeout) {
            Thread.sleep(50) // Small delay to avoid CPU overuse
        }
        return mUser
    }


    private var appMetricaDeviceIdHash: String? = null

    /**
     * The first hash received is cached; until then every call sends a new request, and onReady is
     * never called if the result or its hash is null or the request fails.
     */
    fun getAppMetricaDeviceIdHashWhenReady(context: Context, onReady: (String) -> Unit) {
        if (appMetricaDeviceIdHash != null) {
            onReady(appMetricaDeviceIdHash!!)
        } else {
            AppMetrica.requestStartupParams(
                context,
                object : io.appmetrica.analytics.StartupParamsCallback {
                    override fun onReceive(result: io.appmetrica.analytics.StartupParamsCallback.Result?) {
                        result?.deviceIdHash?.let {
                            appMetricaDeviceIdHash = it
                            onReady(it)
                        }
                    }

                    override fun onRequestError(
                        reason: io.appmetrica.analytics.StartupParamsCallback.Reason,
                        result: io.appmetrica.analytics.StartupParamsCallback.Result?
                    ) {
                        Log.e("TrackEvents", "AppMetrica retry failed: $reason")
                    }
                },
                listOf("appmetrica_device_id_hash")
            )
        }
    }

    /**
     * Same as getFirebaseUserId, so it may start an anonymous sign-in.
     */
    fun getAppMetricaProfileId(): String = getFirebaseUserId()
}
