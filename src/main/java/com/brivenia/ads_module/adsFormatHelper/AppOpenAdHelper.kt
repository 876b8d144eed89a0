/*
 * Loads, buffers and shows app open ads. Remote config picks the source: the SDK's
 * AppOpenAdPreloader buffer, or a single-slot load with retries. startPreload checks premium and
 * remote-config flags and SDK initialization before choosing a path. Start, stop, load, preload
 * and show events all go through refreshReadyState, which publishes readiness on a StateFlow.
 * showAppOpenAdIfAvailable takes one ad from the active source, blocks overlapping shows with
 * isShowingAd and keeps a minimum gap after the last dismissal. restartPreload stops and then
 * starts, because startPreload ignores the buffered path while preloadStarted is set.
 */
package com.brivenia.ads_module.adsFormatHelper

import android.app.Activity
import android.util.Log

import com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAd
import com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAdPreloader
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.common.PreloadCallback
import com.google.android.libraries.ads.mobile.sdk.common.PreloadConfiguration
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo
import com.brivenia.ads_module.AdHelper
import com.brivenia.ads_module.AdsApplication
import com.brivenia.ads_module.AdsType
import com.brivenia.ads_module.RemoteConfigHelper
import com.brivenia.ads_module.SDKInitializer
import com.brivenia.ads_module.utils.AdRevenueTracker
import com.brivenia.ads_module.utils.onMainThread
import com.brivenia.analytics.TrackEvents

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

object AppOpenAdHelper {


    private const val TAG = "AppOpenAdHelper"
    /**
     * Changes only through refreshReadyState, so between those calls it holds the isReady result
     * from the most recent start, stop, callback or poll.
     */
    private val _isAppOpenAdReady = MutableStateFlow(false)
    val isAppOpenAdReady = _isAppOpenAdReady.asStateFlow()



    // Buffered preload state. Inert (single-slot path) unless remote config opts in via preload.
    @Volatile
    private var preloadStarted = false

    /**
     * Each callback only logs and recomputes readiness; a failed preload starts no retry here.
     */
    private val preloadCallback = object : PreloadCallback {
        override fun onAdPreloaded(preloadId: String, responseInfo: ResponseInfo) {
            TrackEvents.logEvent("event_app_appopen_ad_loaded")
            Log.d(TAG, "AppOpenAd preloaded. Buffer: ${AppOpenAdPreloader.getNumAdsAvailable(AdPreloadManager.APP_OPEN_ID)}")
            refreshReadyState()
        }

        override fun onAdsExhausted(preloadId: String) {
            TrackEvents.logEvent("event_android_appopen_buffer_exhausted")
            Log.d(TAG, "AppOpen buffer exhausted.")
            refreshReadyState()
        }

        override fun onAdFailedToPreload(preloadId: String, adError: LoadAdError) {
            TrackEvents.logEvent("event_app_appopen_ad_failed_to_load", mapOf("FailedReason" to adError.message))
            Log.d(TAG, "AppOpen Ad failed to preload: ${adError.message}")
            refreshReadyState()
        }
    }

    /**
     * This is read on every call, so isReady, startPreload and the show path follow the current
     * remote config, not the value in effect when the buffer was started.
     */
    private fun preloadEnabled(): Boolean = RemoteConfigHelper.appOpenPreload.enabled

    /**
     * Set only when an ad is dismissed. Its starting value of 0 makes the first frequency check
     * pass.
     */
    var lastAppOpenShownTime: Long = 0

    @Volatile
    var isShowingAd = false
    private val slot = SingleSlot<AppOpenAd>()

    private fun isAppOpenAllowed(): Boolean {
        return !AdsApplication.instance.isPremium.value && RemoteConfigHelper.isAdsEnable && RemoteConfigHelper.isAppOpenAdsEnable
    }

    /**
     * The buffered path needs the SDK initialized, the preloader started and an ad in the buffer.
     * The single-slot path relies only on slot.has().
     */
    private fun isReady(): Boolean =
        if (preloadEnabled()) {
            AdHelper.isAdMobSDKInitialized && preloadStarted &&
                AppOpenAdPreloader.isAdAvailable(AdPreloadManager.APP_OPEN_ID)
        } else {
            slot.has()
        }

    private fun refreshReadyState() {
        _isAppOpenAdReady.value = isReady()
    }

    /**
     * Start App Open ad preload.
     * */
    fun startPreload() {
        if (!isAppOpenAllowed()) return
        // When the SDK is not initialized, this only triggers initialization and returns without
        // loading anything; loading needs a later call.
        if (!AdHelper.isAdMobSDKInitialized) {
            SDKInitializer.initialiseAdmob(AdsApplication.instance)
            return
        }
        if (preloadEnabled().not()) {
            loadSingle()
            return
        }
        // Once started, repeated calls do nothing until stopPreload clears the flag.
        if (preloadStarted) return

        val config = PreloadConfiguration(
            AdRequest.Builder(RemoteConfigHelper.appOpen_adUnit).build(),
            RemoteConfigHelper.appOpenPreload.bufferSize,
        )
        // The start result is only logged; preloadStarted is set whatever it returns.
        val result = AppOpenAdPreloader.start(AdPreloadManager.APP_OPEN_ID, config, preloadCallback)
        preloadStarted = true
        Log.d(TAG, "AppOpen preload start(${RemoteConfigHelper.appOpen_adUnit}, depth ${RemoteConfigHelper.appOpenPreload.bufferSize}) -> $result")
        refreshReadyState()
    }

    fun stopPreload() {
        // The preloader is destroyed only when the SDK is up. The flag, the slot and the readiness
        // state are reset in every case.
        if (AdHelper.isAdMobSDKInitialized) {
            AppOpenAdPreloader.destroy(AdPreloadManager.APP_OPEN_ID)
        }
        preloadStarted = false
        slot.clear()
        refreshReadyState()
    }

    fun restartPreload() {
        stopPreload()
        startPreload()
    }

    private fun loadSingle() {
        // When beginLoad returns false, no request is made.
        if (!slot.beginLoad()) return
        AppOpenAd.load(AdRequest.Builder(RemoteConfigHelper.appOpen_adUnit).build(), object : AdLoadCallback<AppOpenAd> {
            override fun onAdLoaded(ad: AppOpenAd) {
                TrackEvents.logEvent("event_app_appopen_ad_loaded")
                Log.d(TAG, "AppOpenAd loaded into the single slot.")
                slot.loaded(ad)
                refreshReadyState()
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                TrackEvents.logEvent("event_app_appopen_ad_failed_to_load", mapOf("FailedReason" to adError.message))
                Log.d(TAG, "AppOpen Ad failed to load: ${adError.message}")
                refreshReadyState()
                // A retry is scheduled only when failed() returns an attempt value. The retried
                // load checks isAppOpenAllowed again, so a user who becomes premium stops the
                // retries.
                slot.failed()?.let { attempt ->
                    slot.scheduleRetry(attempt) { if (isAppOpenAllowed()) loadSingle() }
                }
            }
        })
    }

    fun showAppOpenAdIfAvailable(
        activity: Activity,
        onShowAdCompleteListener: OnShowAdCompleteListener? = null
    ) {
        TrackEvents.logEvent("event_app_appopen_ad_show_called")
        // None of these early returns calls the listener. The not-initialized, no-ad and
        // frequency-window branches below call it.
        if (isShowingAd || !AdHelper.appOpenAdEnabled || !isAppOpenAllowed()) {
            Log.d(TAG, "The app open ad is already showing or disabled.")
            return
        }

        if (!AdHelper.isAdMobSDKInitialized) {
            Log.d(TAG, "The app open ad is not ready yet: AdMob not initialized.")
            onShowAdCompleteListener?.onShowAdComplete()
            startPreload()
            return
        }

        // When the frequency window has not passed, the listener is called without showing an ad.
        if (RemoteConfigHelper.isAppOpenAdsEnable && isTimeToShowAppOpen()) {
            // Exactly one ad is taken from whichever source preloadEnabled selects now. Readiness
            // is refreshed right after, so observers see the consumed ad.
            val ad = if (preloadEnabled()) {
                AppOpenAdPreloader.pollAd(AdPreloadManager.APP_OPEN_ID)
            } else {
                slot.take()
            }
            refreshReadyState()
            // With no ad, the caller is released at once and a refill is requested so a later call
            // can succeed.
            if (ad == null) {
                Log.d(TAG, "The app open ad is not ready yet.")
                onShowAdCompleteListener?.onShowAdComplete()
                startPreload()
                return
            }
            ad.adEventCallback = object : AppOpenAdEventCallback{
                override fun onAdClicked() {
                    super.onAdClicked()


                }

                override fun onAdImpression() {
                    super.onAdImpression()

                }

                override fun onAdDismissedFullScreenContent() {
                    Log.d(TAG, "Ad dismissed fullscreen content.")

                    // State is reset on the main thread before the listener runs. Only the
                    // single-slot path is refilled here; the buffered path is not restarted.
                    onMainThread {
                        isShowingAd = false
                        lastAppOpenShownTime = System.currentTimeMillis()
                        onShowAdCompleteListener?.onShowAdComplete()
                        if (preloadEnabled().not()) startPreload() // refill the single slot
                    }
                }

                override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {
                    TrackEvents.logEvent(
                        "event_app_appopen_ad_failed_to_show",
                        mapOf("Reason" to fullScreenContentError.message)
                    )
                    Log.d(TAG, fullScreenContentError.message)

                    onMainThread {
                        isShowingAd = false
                        onShowAdCompleteListener?.onShowAdComplete()
                        // This runs in both modes. In buffered mode it returns early while
                        // preloadStarted is still true.
                        startPreload() // refill after a failed show
                    }
                }

                override fun onAdShowedFullScreenContent() {
                    Log.d(TAG, "Ad showed fullscreen content.")
                    TrackEvents.logEvent("event_app_appopen_ad_shown")
                }

                override fun onAdPaid(value: AdValue) {
                    AdRevenueTracker.track(AdsType.APP_OPEN, value)
                }

            }
            // The flag is set before show, so a second call returns early. Only the dismiss and
            // failed-to-show callbacks clear it.
            isShowingAd = true
            ad.show(activity)

        } else onShowAdCompleteListener?.onShowAdComplete()
    }

    /**
     * The comparison is strict and in milliseconds. For example, an appOpenTimeFrequency of 30
     * gives 30000 ms: an ad dismissed 20000 ms ago gives false, and one dismissed 30001 ms ago
     * gives true.
     */
    private fun isTimeToShowAppOpen(): Boolean {
        val isTimeToShowAppOpen =
            (System.currentTimeMillis() - lastAppOpenShownTime > RemoteConfigHelper.appOpenTimeFrequency * 1000)
        Log.d(TAG, "isTimeToShowAppOpen: $isTimeToShowAppOpen")
        return isTimeToShowAppOpen
    }


}
