/*
 * Base Application that sets up Firebase, analytics, a DBFlow database and a crash handler at
 * startup, then decides on each return to the foreground whether to show an interstitial. Activity
 * callbacks store the last resumed activity in the companion, and the resume hook reads it to pick
 * the case. Process lifecycle events are forwarded to open lifecycleOn* hooks that subclasses
 * override. setSDKInitializer holds SDK startup back until a default network is reported. The
 * companion holds shared state: instance, currentActivity and isDark.
 */
package com.brivenia.ads_module

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex

import com.brivenia.ads_module.adsFormatHelper.AppOpenAdHelper
import com.brivenia.ads_module.utils.CrashHandler
import com.brivenia.analytics.TrackEvents
import com.brivenia.billing.BillingFlowVariables
import com.dalvonex.lib_nativeemail.models.AppDatabase
import com.google.firebase.FirebaseApp
import com.raizlabs.android.dbflow.config.FlowManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

open class AdsApplication : Application(), Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * Starts true. The resume hook sets it to true, and the pause and stop hooks set it to false.
     */
    var isForeground = true
    /**
     * When this is non-null, a resumed activity whose local class name contains it skips the
     * resume-ad check. For example, "Settings" also matches "SettingsDetailActivity".
     */
    protected var ignoreAdOnActivityName: String? = null
    /** The premium state (billing's); true hides every ad. */
    val isPremium: StateFlow<Boolean> = BillingFlowVariables.isPremium
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling its siblings. Neither scope
     * is cancelled in this class.
     */
    val appMainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val appIOScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    fun getAppIOScope(): CoroutineScope = appIOScope
    /** Adapty (paywall and purchases) is started with the other SDKs. */
    open fun isAdaptyEnabled(): Boolean = true

    /** Offline start: the SDKs are started once a network is available. */
    fun setSDKInitializer() {
        // Each call registers its own callback.
        val connectivityManager = getSystemService(ConnectivityManager::class.java)
        connectivityManager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // The callback unregisters itself on the first available network, so one call
                // starts the SDKs at most once. It then switches to the main scope, because the
                // callback does not run on the main thread.
                connectivityManager.unregisterNetworkCallback(this)
                appMainScope.launch { SDKInitializer.initSDKs(this@AdsApplication) }
            }
        })
    }
    override fun onCreate() {
        super.onCreate()
        Log.d(TAG, "onCreate")
        // This is assigned first, so the steps below and any code they trigger can already reach
        // the singleton.
        instance = this
        // FirebaseInitProvider does this first on a device; a host that runs no providers needs it.
        FirebaseApp.initializeApp(this)
        TrackEvents.initializeAppMetricaAndFA(this)
        FlowManager.init(this, AppDatabase())
        // Registering this class keeps currentActivity current, and lifecycleOnResume depends on
        // it.
        registerActivityLifecycleCallbacks(this)
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // Read once here. A later change to the "darkMode" preference is not picked up by this
        // line.
        isDark = prefs.getBoolean("darkMode", false)
        // ProcessLifecycleOwner reports pause and stop with a short delay after the last activity
        // goes away. A quick switch between activities therefore does not count as leaving the
        // foreground.
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver{
            override fun onCreate(owner: LifecycleOwner) {
                lifecycleOnCreate(owner)
            }

            override fun onStart(owner: LifecycleOwner) {
                lifecycleOnStart(owner)
            }

            override fun onResume(owner: LifecycleOwner) {
                lifecycleOnResume(owner)
            }

            override fun onPause(owner: LifecycleOwner) {
                lifecycleOnPause(owner)
            }

            override fun onStop(owner: LifecycleOwner) {
                lifecycleOnStop(owner)
            }

        })

        // Installed last, this replaces the thread's default uncaught-exception handler for the
        // whole process.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(this))
    }


    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Log.d(TAG, "onActivityCreated = " + activity.javaClass.simpleName)
    }

    override fun onActivityStarted(activity: Activity) {
        Log.d(TAG, "onActivityStarted")
    }

    override fun onActivityResumed(activity: Activity) {
        Log.d(TAG, "onActivityResumed = " + activity.javaClass.simpleName)
        // This stays set to the last resumed activity until another one resumes. Destroying an
        // activity does not clear it.
        currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {
        Log.d(TAG, "onActivityPaused")
    }

    override fun onActivityStopped(activity: Activity) {
        Log.d(TAG, "onActivityStopped")
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {
        Log.d(TAG, "onActivityDestroyed = " + activity.javaClass.simpleName)
    }

    open fun lifecycleOnCreate(owner: LifecycleOwner){
        Log.d(TAG, "lifecycleOnCreate")
    }

    open fun lifecycleOnStart(owner: LifecycleOwner){
        Log.d(TAG, "lifecycleOnStart")
    }

    open fun lifecycleOnResume(owner: LifecycleOwner){
        // This is set before the ignore check, so the app still counts as foreground when the ad
        // is skipped.
        isForeground = true
        // Substring match on the local class name.
        if (ignoreAdOnActivityName != null && currentActivity?.localClassName?.contains(ignoreAdOnActivityName.toString())==true) return
        Log.d(TAG, "lifecycleOnResume")
        // Every flag must be true before a resume ad is considered: none on the splash (it shows
        // its own app-open ad) and none while an app-open ad is on screen.
        val appOpenResumeConditionPassed = resources.getBoolean(R.bool.ads_enabled) &&
                resources.getBoolean(R.bool.play_services_enabled) &&
                resources.getBoolean(R.bool.ad_on_app_resume) &&
                AdHelper.appOpenAdEnabled && currentActivity !is SplashForAdsActivity &&
                !AppOpenAdHelper.isShowingAd && RemoteConfigHelper.isAppOpenOnResumeEnable

        // Names are matched exactly, unlike the substring check on ignoreAdOnActivityName above.
        val hidedAppOpenActivities = listOf(
            "com.dalvonex.lib_nativeemail.activities.HomeActivity",
            "com.dalvonex.lib_nativeemail.activities.ControlActivity",
            "com.dalvonex.lib_nativeemail.activities.tools.QRScanActivity",
            "com.dalvonex.lib_nativeemail.activities.hotmail.HotMailAuthorization",
            "com.microsoft.identity.common.internal.providers.oauth2.AuthorizationActivity",
            )
        // This is null when no activity has resumed. A null name is not in the list and passes the
        // check.
        val currentActivityName = currentActivity?.localClassName

        if (appOpenResumeConditionPassed && currentActivityName !in hidedAppOpenActivities) {
            // The interstitial's click count comes from remote config (interClickCount).
            AdHelper.showInter("APPONRESUME")
        } else {
            Log.d(TAG, "onResume but ads disabled")
        }
    }

    open fun lifecycleOnPause(owner: LifecycleOwner){
        Log.d(TAG, "lifecycleOnPause")
        // Both pause and stop clear the flag, so it reads false from the first of these events
        // onward.
        isForeground = false
    }

    open fun lifecycleOnStop(owner: LifecycleOwner){
        Log.d(TAG, "lifecycleOnStop")
        isForeground = false

    }

    /**
     * Secondary dex files must be loaded here, before onCreate runs code that may live in them.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Initialize MultiDex
        MultiDex.install(this)
    }

    companion object {
        val TAG: String = AdsApplication::class.java.simpleName
        var isDark: Boolean = false
        // Set in onCreate.
        lateinit var instance: AdsApplication
        /**
         * Static and shared by every caller. It holds a strong reference to the activity.
         */
        var currentActivity: Activity? = null
    }

}
