/*
 * Decides when to show an interstitial ad and keeps one ready, in one of two modes picked by
 * remote config: a preloader buffer started once, or a single slot loaded on demand with retries.
 * showInter counts each call and checks the premium and config gates plus pacing: click count,
 * time since the last interstitial and time since the last app-open ad. It then takes an ad from
 * the buffer or the slot. Whenever no ad is shown, it runs the caller's callable at once and calls
 * startPreload to refill. clickCount, lastInterShownTime and preloadStarted are shared by the show
 * path, the event callbacks and the preload controls.
 */
package com.brivenia.ads_module.adsFormatHelper

import android.app.Activity
import android.util.Log

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.common.PreloadCallback
import com.google.android.libraries.ads.mobile.sdk.common.PreloadConfiguration
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdPreloader
import com.brivenia.ads_module.AdHelper
import com.brivenia.ads_module.AdsApplication
import com.brivenia.ads_module.AdsType
import com.brivenia.ads_module.RemoteConfigHelper
import com.brivenia.ads_module.SDKInitializer
import com.brivenia.ads_module.utils.AdRevenueTracker
import com.brivenia.ads_module.utils.onMainThread
import com.brivenia.analytics.TrackEvents

import java.util.concurrent.Callable

object InterAdHelper {
    private const val TAG = "InterAdHelper"
    /**
     * Epoch millis of the last show request or dismissal. Starting at 0 makes the interval check
     * pass on first use.
     */
    var lastInterShownTime = 0L
    /**
     * True once the preloader has been started, so a second startPreload does not start it again.
     * Only stopPreload clears it.
     */
    @Volatile
    private var preloadStarted = false
    /**
     * Starts at 5, so the first showInter raises it to 6. That first call passes the click rule
     * whenever the remote threshold is 6 or less.
     */
    private var clickCount = 5
    /**
     * In non-preload mode, showInter takes its ad from here. stopPreload clears it in both modes.
     */
    private val slot = SingleSlot<InterstitialAd>()

    /** Whether we are using preload mode at all. */
    private val preloadEnabled get() = RemoteConfigHelper.interPreload.enabled

    /**
     * Checked before loading, before showing and again before each retry, so a user who turns
     * premium stops further loads.
     */
    private fun isInterAllowed(): Boolean = !AdsApplication.instance.isPremium.value && RemoteConfigHelper.isAdsEnable && RemoteConfigHelper.isInterAdsEnable
    fun startPreload() {
        if (!isInterAllowed()) return
        // With the SDK not yet initialized, this only starts initialization and loads nothing.
        // Loading happens on a later startPreload call.
        if (!AdHelper.isAdMobSDKInitialized) {
            SDKInitializer.initialiseAdmob(AdsApplication.instance)
            return
        }
        // Non-preload mode: just keep one loaded at a time.
        if (!preloadEnabled) {
            loadSingle()
            return
        }
        // Preload mode: start the preloader once.
        if (!preloadStarted) {
            TrackEvents.logEvent("event_app_load_inter_called")
            val adRequest = AdRequest.Builder(RemoteConfigHelper.inter_adUnit).build()
            // PreloadConfiguration(adRequest, bufferSize)
            val config = PreloadConfiguration(adRequest, RemoteConfigHelper.interPreload.bufferSize)
            val status = InterstitialAdPreloader.start(AdPreloadManager.INTER_ID, config, preloadCallback)
            // Set whatever status start returned. The status is only logged.
            preloadStarted = true
            Log.d(TAG, "Interstitial preload start(${RemoteConfigHelper.inter_adUnit}, depth ${RemoteConfigHelper.interPreload.bufferSize}) -> $status")
        }
    }

    fun stopPreload() {
        if (AdHelper.isAdMobSDKInitialized) {
            InterstitialAdPreloader.destroy(AdPreloadManager.INTER_ID)
        }
        // Reset even when the SDK is not initialized, so the next startPreload starts the
        // preloader again.
        preloadStarted = false
        slot.clear()
    }

    fun restartPreload() {
        // Stops first so startPreload rereads mode, ad unit and buffer size instead of skipping
        // because preloadStarted is still true.
        stopPreload()
        startPreload()
    }

    // ---------------- Non-preload mode (single slot + retry) ----------------
    private fun loadSingle() {
        // Returns when the slot refuses a new load.
        if (!slot.beginLoad()) return
        TrackEvents.logEvent("event_app_load_inter_called")

        InterstitialAd.load(
            AdRequest.Builder(RemoteConfigHelper.inter_adUnit).build(),
            object : AdLoadCallback<InterstitialAd> {
                override fun onAdLoaded(ad: InterstitialAd) {
                    TrackEvents.logEvent("event_app_inter_loaded")
                    Log.d(TAG, "Interstitial loaded into the single slot.")
                    slot.loaded(ad)
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    TrackEvents.logEvent("event_app_inter_failed_to_load", mapOf("Reason" to adError.message))
                    Log.d(TAG, "Interstitial failed to load: ${adError.message}")
                    // A null from failed() ends the retry chain. Otherwise the value is handed to
                    // scheduleRetry.
                    val nextRetry = slot.failed() ?: return
                    slot.scheduleRetry(nextRetry) {
                        if (isInterAllowed()) loadSingle()
                    }
                }
            })
    }

    @Throws(Exception::class)
    fun showInter(activity: Activity, reason: String, callable: Callable<Void>?) {
        // Incremented before the pacing check, so this call counts toward the threshold.
        clickCount += 1
        val timeToShowInter = isTimeToShowInter()
        if (isInterAllowed() && timeToShowInter && AdHelper.isAdMobSDKInitialized) {
            // Get the next ad, either from the preloader (buffer) or the single slot.
            val ad = if (preloadEnabled) {
                InterstitialAdPreloader.pollAd(AdPreloadManager.INTER_ID)
            } else {
                // In preload mode pollAd may return null when the buffer is empty, so both sources
                // meet the same null check below.
                slot.take()
            }
            if (ad == null) {
                Log.d(TAG, "The interAd not shown as no ad is ready")
                // Runs synchronously, so the caller's action goes ahead without an ad.
                callable?.call()
                startPreload()             // try to refill for next time
                return
            }
            // Attached before show so every event of this showing reaches the caller's callable.
            ad.adEventCallback = eventCallback(reason, callable)
            TrackEvents.logEvent("event_app_show_inter_requested", mapOf("reason" to reason))
            ad.show(activity)
            // Stamped at the show request and stamped again at dismissal, so the interval is
            // measured from whichever came last.
            lastInterShownTime = System.currentTimeMillis()
        } else {
            Log.d(TAG, "The interAd not shown as isTimeToShowInter $timeToShowInter")
            callable?.call()
            startPreload()
        }
    }

    /**
     * Each shown ad gets its own callback that captures the reason for analytics and the callable
     * to run once the ad is gone.
     */
    private fun eventCallback(reason: String, callable: Callable<Void>?) =
        object : InterstitialAdEventCallback {
            override fun onAppEvent(name: String, info: String) {
                super.onAppEvent(name, info)
            }

            override fun onAdClicked() {
                // Called when the user clicks on the ad.
                Log.d(TAG, "Ad was clicked.")
            }

            override fun onAdDismissedFullScreenContent() {
                // Called when the ad dismisses full screen content.
                Log.d(TAG, "Ad dismissed fullscreen content.")
                // Posted to the main thread so the callable, which often navigates, runs on the UI
                // thread.
                onMainThread {
                    callable?.call()
                    // After a dismissal, interClickCount more showInter calls are needed before
                    // the next interstitial.
                    clickCount = 0
                    lastInterShownTime = System.currentTimeMillis()
                    // In preload mode the buffer refills automatically; single mode needs loadSingle().
                    if (!preloadEnabled) startPreload()
                }
            }

            // clickCount is not reset on a show failure, so the next call can try another ad right
            // away if the time rules allow.
            override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {
                // Called when the ad failed to show full screen content.
                TrackEvents.logEvent("event_app_inter_ad_failed_to_show", mapOf("reason" to reason))
                Log.e(TAG, "Ad failed to show fullscreen content: ${fullScreenContentError.message}")
                onMainThread {
                    callable?.call()
                    // In preload mode with the preloader already started, this only rechecks the
                    // gates. In single mode it reloads the slot.
                    startPreload()
                }
            }

            override fun onAdImpression() {
                // Called when an impression is recorded for an ad.
                Log.d(TAG, "Ad recorded an impression.")
            }

            override fun onAdShowedFullScreenContent() {
                // Called when the ad showed the full screen content.
                TrackEvents.logEvent("event_app_inter_ad_shown", mapOf("reason" to reason))
                Log.d(TAG, "Ad showed fullscreen content.")
            }

            // Every paid event is forwarded with the INTER type so revenue is attributed to
            // interstitials.
            override fun onAdPaid(value: AdValue) {
                // Revenue tracking.
                AdRevenueTracker.track(AdsType.INTER, value)
            }
        }

    /**
     * Only logs. The preloader refills its buffer itself, so these callbacks do not call
     * startPreload.
     */
    private val preloadCallback: PreloadCallback = object : PreloadCallback {
        override fun onAdPreloaded(preloadId: String, responseInfo: ResponseInfo) {
            TrackEvents.logEvent("event_app_inter_loaded")
            Log.d(TAG, "Interstitial preloaded. Buffer: ${InterstitialAdPreloader.getNumAdsAvailable(AdPreloadManager.INTER_ID)}")
        }

        override fun onAdsExhausted(preloadId: String) {
            TrackEvents.logEvent("event_android_inter_buffer_exhausted")
            Log.d(TAG, "Interstitial buffer exhausted.")
        }

        override fun onAdFailedToPreload(preloadId: String, adError: LoadAdError) {
            TrackEvents.logEvent("event_app_inter_failed_to_load", mapOf("Reason" to adError.message))
            Log.d(TAG, "Interstitial failed to preload: ${adError.message}")
        }
    }


    /** Click rules + timestamps. */
    private fun isTimeToShowInter(): Boolean {
        // All three must hold, and the time comparisons are strict. Example: with interClickCount
        // 3, interAdsInterval 30 and appOpenInterInterval 10, a dismissal resets clickCount to 0.
        // The third call after that reaches 3 and shows only if more than 30000 ms have passed
        // since the dismissal and more than 10000 ms since the last app-open ad.
        if (clickCount >= RemoteConfigHelper.interClickCount
            &&
            (System.currentTimeMillis() - lastInterShownTime) > RemoteConfigHelper.interAdsInterval * 1000 &&
            (System.currentTimeMillis() - AppOpenAdHelper.lastAppOpenShownTime) > (RemoteConfigHelper.appOpenInterInterval) * 1000) {
            return true
        } else {
            // Logs the current count and both elapsed times so a skipped show can be traced to the
            // rule that blocked it.
            Log.d(
                TAG,
                "isTimeToShowInter: Click ${clickCount} InterTime ${(System.currentTimeMillis() - lastInterShownTime)} " + "AppOpenTime ${(System.currentTimeMillis() - AppOpenAdHelper.lastAppOpenShownTime)}"
            )
            return false
        }

    }
}
