package com.selrivio.ads_module

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex

import billing.Firebase.FirebaseRemoteConfigHelper

import com.selrivio.ads_module.ads.control.AdHelpMain
import com.selrivio.ads_module.ads.control.vendor.AdConstants
import com.selrivio.ads_module.utils.ExceptionHandle

/**
 * Serves as its own activity callback and process lifecycle observer, so per-activity and
 * whole-app events both pass through this class.
 */
open class CommonsApplication : Application(), Application.ActivityLifecycleCallbacks, LifecycleObserver {
    var isForeground = true
    protected var ignoreAdOnActivityName: String? = null
    override fun onCreate() {
        super.onCreate()
        Log.d(TAG, "onCreate")
        // Stays null until onCreate runs; readers of instance must handle null.
        instance = this
        registerActivityLifecycleCallbacks(this)
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        isDark = prefs.getBoolean("darkMode", false)
        // Forwards process-wide lifecycle events to the open hooks below, so subclasses can
        // override them.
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

        // Passes the default handler in place at this moment.
        ExceptionHandle.getInstance()
            .handleUncaughtException(Thread.getDefaultUncaughtExceptionHandler(), baseContext)
    }


    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Log.d(TAG, "onActivityCreated = " + activity.javaClass.simpleName)
    }

    override fun onActivityStarted(activity: Activity) {
        Log.d(TAG, "onActivityStarted")
    }

    override fun onActivityResumed(activity: Activity) {
        Log.d(TAG, "onActivityResumed = " + activity.javaClass.simpleName)
        // Set before currentActivity and onActivityResumed, so they see the splash screen with
        // resume ads disabled.
        AdHelpMain.ADS_ON_RESUME_ENABLED =
            activity !is CommonSplashActivity// this is use to stop show ad on app start.
        AdHelpMain.currentActivity = activity
        AdHelpMain.onActivityResumed()

    }

    override fun onActivityPaused(activity: Activity) {
        Log.d(TAG, "onActivityPaused")
        AdHelpMain.onActivityPaused()
    }

    override fun onActivityStopped(activity: Activity) {
        Log.d(TAG, "onActivityStopped")
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {
        Log.d(TAG, "onActivityDestroyed = " + activity.javaClass.simpleName)
        AdHelpMain.onActivityDestroyed(activity)
    }

    open fun lifecycleOnCreate(owner: LifecycleOwner){
        Log.d(TAG, "lifecycleOnCreate")
    }

    open fun lifecycleOnStart(owner: LifecycleOwner){
        Log.d(TAG, "lifecycleOnStart")
    }

    open fun lifecycleOnResume(owner: LifecycleOwner){
        // Substring match on the local class name; returning here also leaves isForeground
        // unchanged.
        if (ignoreAdOnActivityName != null && AdHelpMain.currentActivity?.localClassName?.contains(ignoreAdOnActivityName.toString())==true) return
        Log.d(TAG, "lifecycleOnResume")
        isForeground = true
        // Every flag must be true, including IS_APP_OPEN_AD_SHOWN, before a resume ad is
        // considered.
        val appOpenResumeConditionPassed = resources.getBoolean(R.bool.ads_enabled) &&
                resources.getBoolean(R.bool.play_services_enabled) &&
                resources.getBoolean(R.bool.ad_on_app_resume) &&
                AdHelpMain.ADS_ON_RESUME_ENABLED && AdHelpMain.IS_APP_OPEN_AD_SHOWN &&
                FirebaseRemoteConfigHelper.isAppOpenOnResumeEnable()

        // localClassName drops the app's package prefix, so these full names only match activities
        // from other packages.
        val hidedAppOpenActivities = listOf(
            "com.dalvonex.lib_nativeemail.activities.HomeActivity",
            "com.dalvonex.lib_nativeemail.activities.ControlActivity",
            "com.dalvonex.lib_nativeemail.activities.hotmail.QRScanActivity",
            "com.dalvonex.lib_nativeemail.activities.hotmail.HotMailAuthorization",
            "com.microsoft.identity.common.internal.providers.oauth2.AuthorizationActivity",
            )
        val currentActivityName = AdHelpMain.currentActivity?.localClassName

        // A null activity name is not in the list, so it passes this check.
        if (appOpenResumeConditionPassed && currentActivityName !in hidedAppOpenActivities) {
            // Reloads the click count from remote config before every resume ad.
            AdConstants.interAdClickCount = FirebaseRemoteConfigHelper.getInterClickCount()
            AdHelpMain.showInterAndRedirect({ null }, false, "APPONRESUME")
        } else {
            Log.d(TAG, "onResume but ads disabled")
        }
    }

    open fun lifecycleOnPause(owner: LifecycleOwner){
        Log.d(TAG, "lifecycleOnPause")
        isForeground = false
    }

    open fun lifecycleOnStop(owner: LifecycleOwner){
        Log.d(TAG, "lifecycleOnStop")
        isForeground = false

    }

    /**
     * Installed before onCreate so that classes in secondary dex files load.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Initialize MultiDex
        MultiDex.install(this)
    }

    companion object {
        val TAG: String = CommonsApplication::class.java.getSimpleName()
        var isDark: Boolean = false
        var instance: CommonsApplication? = null
    }

}
