package com.brivenia.ads_module.adsFormatHelper

import android.util.Log

import com.brivenia.ads_module.AdHelper
import com.brivenia.ads_module.AdsApplication

/**
 * Single entry point that owns every format's buffered-preload lifecycle.
 *
 * When preload is disabled in remote config, each helper's `startPreload` falls back to its
 * single-slot load.
 */
object AdPreloadManager {

    private const val TAG = "AdPreloadManager"

    const val SINGLE_SLOT_RETRY_LIMIT = 3

    /** Stable, namespaced buffer ids. One buffer per format. */
    const val INTER_ID = "inter_main"
    const val APP_OPEN_ID = "app_open_main"
    const val NATIVE_ID = "native_main"
    const val BANNER_ID = "banner_main"

    /** Start preloading every format. Skipped until the SDK is initialized and for premium users. */
    fun startAll() {
        // This returns without starting SDK initialization or retrying, so nothing preloads until
        // startAll is called again after initialization completes.
        if (!AdHelper.isAdMobSDKInitialized) {
            Log.d(TAG, "startAll skipped: AdMob SDK is not initialized yet")
            return
        }

        if (AdsApplication.instance.isPremium.value) {
            Log.d(TAG, "startAll skipped: user is premium")
            return
        }
        InterAdHelper.startPreload()
        AppOpenAdHelper.startPreload()
        NativeAdHelper.startPreload()
        BannerAdHelper.startPreload()
    }

    /** Restart only the selected formats. */
    fun restartChanged(inter: Boolean, appOpen: Boolean, native: Boolean, banner: Boolean) {
        // Before SDK initialization this silently does nothing, even for the formats flagged for
        // restart.
        if (!AdHelper.isAdMobSDKInitialized) return
        if (inter) InterAdHelper.restartPreload()
        if (appOpen) AppOpenAdHelper.restartPreload()
        if (native) NativeAdHelper.restartPreload()
        if (banner) BannerAdHelper.restartPreload()
    }

    /** Tear down all buffers. */
    fun destroyAll() {
        Log.d(TAG, "Destroying all preload buffers")
        // This runs even before SDK initialization and for premium users, so every helper's
        // stopPreload must tolerate an uninitialized SDK.
        InterAdHelper.stopPreload()
        AppOpenAdHelper.stopPreload()
        NativeAdHelper.stopPreload()
        BannerAdHelper.stopPreload()
    }
}
