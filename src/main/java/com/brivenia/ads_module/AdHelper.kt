/*
 * Routes the app's ad requests through one object, handing each format to its own helper. Every
 * entry point first builds a fresh NetworkMonitor to check connectivity. Preloading and banners
 * also require that the user is not premium. Interstitial and native calls act on
 * AdsApplication.currentActivity and do nothing while it is null.
 */
package com.brivenia.ads_module

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.brivenia.ads_module.adsFormatHelper.AdPreloadManager
import com.brivenia.ads_module.adsFormatHelper.BannerAdHelper
import com.brivenia.ads_module.adsFormatHelper.InterAdHelper
import com.brivenia.ads_module.adsFormatHelper.NativeAdHelper
import com.brivenia.ads_module.utils.ExitDialog
import com.brivenia.ads_module.utils.NetworkMonitor
import java.util.concurrent.Callable

object AdHelper {

    var TAG = "AdHelper"
    var isAdMobSDKInitialising = false
    var isAdMobSDKInitialized = false
    var appOpenAdEnabled = true
    // Debug builds show the inbox's link to the debug screen.
    const val DEBUG = false

    // TO LOAD ALL THE ADS IN APP
    fun loadAllAds(context: Context) {
        Log.d(TAG, "loadAllAds Called")
        val networkMonitor = NetworkMonitor(context)
        // Preloading starts only when the device is online and isPremium.value is false at the
        // moment of the call.
        if (networkMonitor.isInternetAvailable() && !AdsApplication.instance.isPremium.value) {
            AdPreloadManager.startAll()
        }
    }

    // TO SHOW BANNER ADs
    fun showBanner(
        mActivity: Activity,
        adContainer: View,
        reason: String,
        isCollapsible: Boolean = false
    ) {
        val networkMonitor = NetworkMonitor(mActivity)
        if (networkMonitor.isInternetAvailable() && !AdsApplication.instance.isPremium.value) {
            BannerAdHelper.loadBanner(mActivity, adContainer, reason, isCollapsible)
        }
    }

    // TO SHOW INTERSTITIAL ADs
    fun showInter(reason: String, callable: Callable<Void>? = null) {
        // With no current activity, neither the ad nor the callable runs.
        AdsApplication.currentActivity?.let {
            val networkMonitor = NetworkMonitor(it)
            if (networkMonitor.isInternetAvailable()) {
                InterAdHelper.showInter(it, reason, callable)
            } else {
                // When offline, the callable runs at once so the caller's follow-up action still
                // happens without waiting for an ad.
                callable?.call()
            }
        }
    }

    // TO SHOW NATIVE ADs
    fun showNative(nativeContainer: View, reason: String) {
        AdsApplication.currentActivity?.let {
            val networkMonitor = NetworkMonitor(it)
            if (networkMonitor.isInternetAvailable()) {
                NativeAdHelper.showNativeAd(nativeContainer, reason)
            }
        }
    }

    // TO DESTROY THE LOADED BANNER AND CLEAR ITS CONTAINERS
    fun destroyBanner(container: View) {
        BannerAdHelper.destroyLoadedBanner(container)
        // This finds the banner_container view inside container and empties it before the outer
        // container itself is cleared.
        if (container.findViewById<ViewGroup>(R.id.banner_container) != null)
            container.findViewById<ViewGroup>(R.id.banner_container).removeAllViews()

        (container as? ViewGroup)?.removeAllViews()
    }

    // TO SHOW EXIT DIALOG
    fun showExitDialog(activity: FragmentActivity?) {
        activity?.let {
            val fragmentManager = it.supportFragmentManager
            fragmentManager?.let { manager ->
                val exitDialog = ExitDialog()
                exitDialog.show(manager, "")
            }
        }
    }

    /**
     * The receiver view is ignored, and the empty reason goes to showInter. A click therefore
     * follows the same offline and null-activity rules as a direct showInter call.
     */
    fun View.adClickListener(callable: Callable<Void>?) {
        showInter("", callable)
    }
}
