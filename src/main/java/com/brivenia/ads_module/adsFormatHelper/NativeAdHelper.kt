/*
 * Supplies native ads to screens from one of two sources, chosen by a remote-config flag: the
 * SDK's background preloader keyed by AdPreloadManager.NATIVE_ID, or a one-ad SingleSlot that
 * loadSingle fills, retrying after failures. showNativeAd takes a ready ad from whichever source
 * is active, or falls back to loadOnDemand when none is ready, and then calls startPreload to keep
 * supply coming. showAvailableNativeAd inflates the layout, binds the ad's assets in populate, and
 * stores the ad as a tag on the container. releaseShownAd uses that tag to destroy the ad when the
 * container is reused or detached.
 */
package com.brivenia.ads_module.adsFormatHelper

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.common.PreloadCallback
import com.google.android.libraries.ads.mobile.sdk.common.PreloadConfiguration
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo
import com.google.android.libraries.ads.mobile.sdk.common.VideoOptions
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoadResult
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoader
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoaderCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdPreloader
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.brivenia.ads_module.AdHelper
import com.brivenia.ads_module.AdsApplication
import com.brivenia.ads_module.AdsType
import com.brivenia.ads_module.R
import com.brivenia.ads_module.RemoteConfigHelper
import com.brivenia.ads_module.SDKInitializer
import com.brivenia.ads_module.utils.AdRevenueTracker
import com.brivenia.ads_module.utils.onMainThread
import com.brivenia.analytics.TrackEvents

internal object NativeAdHelper {

    private const val TAG = "NativeAdHelper"

    /**
     * Used only while preloading is disabled; it holds at most one ad, and beginLoad refuses while
     * an ad is held or a load is in flight.
     */
    private val slot = SingleSlot<NativeAd>()

    /**
     * Keeps the preloader from being started twice; only stopPreload clears it, so restartPreload
     * is the way to apply a new ad unit or buffer size.
     */
    @Volatile
    private var preloadStarted = false

    /**
     * Read on every access, so a config change switches showNativeAd's ad source at once, while an
     * already started preloader keeps running until stopPreload.
     */
    private val preloadEnabled: Boolean
        get() = RemoteConfigHelper.nativePreload.enabled

    /**
     * These callbacks only log and record events; they start no reloads themselves.
     */
    private val preloadCallback = object : PreloadCallback {
        override fun onAdPreloaded(preloadId: String, responseInfo: ResponseInfo) {
            Log.d(TAG, "Native ad preloaded. Buffer: ${NativeAdPreloader.getNumAdsAvailable(AdPreloadManager.NATIVE_ID)}")
        }

        override fun onAdsExhausted(preloadId: String) {
            TrackEvents.logEvent("event_android_native_buffer_exhausted")
            Log.d(TAG, "Native buffer exhausted.")
        }

        override fun onAdFailedToPreload(preloadId: String, adError: LoadAdError) {
            TrackEvents.logEvent("event_ad_show_native_ad_preload_failed", mapOf("error" to adError.message))
            Log.d(TAG, "Native ad failed to preload: ${adError.message}")
        }
    }

    /**
     * The !! means a null isPremium value throws NullPointerException instead of returning false.
     */
    val isNativeAllowed
        get() = RemoteConfigHelper.isAdsEnable &&
                RemoteConfigHelper.isNativeAdsEnable && !AdsApplication.instance.isPremium.value!!

    /** Start the (background) preloader. */
    fun startPreload() {
        if (!isNativeAllowed)
            return
        // Starts SDK initialisation and returns without loading anything, so a later call is
        // needed to start preloading.
        if (!AdHelper.isAdMobSDKInitialized) {
            SDKInitializer.initialiseAdmob(AdsApplication.instance)
            return
        }
        // In single mode preloadStarted stays false, and each call may begin another one-ad load.
        if (!preloadEnabled) {
            loadSingle() // just pre-fetch one ad into the slot
            return
        }
        if (preloadStarted)
            return
        TrackEvents.logEvent("event_ad_show_native_ad_preload_called")
        val result = NativeAdPreloader.start(
            AdPreloadManager.NATIVE_ID,
            PreloadConfiguration(
                buildRequest(),
                RemoteConfigHelper.nativePreload.bufferSize
            ),
            preloadCallback,
        )
        // Set only after start returns, so a start call that throws leaves the flag false.
        preloadStarted = true
        Log.d(TAG, "Native preload start(${RemoteConfigHelper.native_adUnit}, depth ${RemoteConfigHelper.nativePreload.bufferSize}) -> $result")
    }

    /** Stop the preloader and free its buffered ads. */
    fun stopPreload() {
        // The preloader is destroyed only if the SDK is up, but the flag and slot are always
        // reset; clear also cancels pending retries and destroys any held ad.
        if (AdHelper.isAdMobSDKInitialized)
            NativeAdPreloader.destroy(AdPreloadManager.NATIVE_ID)
        preloadStarted = false
        slot.clear { it.destroy() }
    }

    /** Restart the preloader. */
    fun restartPreload() {
        // Stopping first clears preloadStarted; otherwise startPreload would return early and
        // nothing would restart.
        stopPreload()
        startPreload()
    }

    // Load a single native into the slot (used when preloading is disabled)
    internal fun loadSingle() {
        // Returns early when an ad already waits or a load is running, so repeated showNativeAd
        // calls do not stack requests.
        if (!slot.beginLoad())
            return
        TrackEvents.logEvent("event_ad_show_native_ad_preload_called")
        NativeAdLoader.load(buildRequest(), object : NativeAdLoaderCallback {
            override fun onNativeAdLoaded(nativeAd: NativeAd) {
                Log.d(TAG, "Native ad loaded into the single slot.")
                slot.loaded(nativeAd)
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                TrackEvents.logEvent("event_ad_show_native_ad_preload_failed", mapOf("error" to adError.message))
                Log.d(TAG, "Native ad failed to load: ${adError.message}")
                // failed returns null once retries reach the limit; otherwise attempt n is delayed
                // n seconds, e.g. the third attempt waits 3000 ms. The count resets on success or
                // clear.
                val attempt = slot.failed() ?: return
                slot.scheduleRetry(attempt) {
                    // Rechecked after the delay because ads may have been disabled or the user
                    // made premium meanwhile.
                    if (isNativeAllowed) loadSingle()
                }
            }
        })
    }

    fun showNativeAd(nativeContainer: View, reason: String) {
        if (!isNativeAllowed) {
            nativeContainer.visibility = View.GONE
            return
        }
        // A container that is not a ViewGroup is ignored, and its visibility is left as it was.
        val container = nativeContainer as? ViewGroup ?: return
        if (!AdHelper.isAdMobSDKInitialized) {
            container.visibility = View.GONE
            SDKInitializer.initialiseAdmob(AdsApplication.instance)
            return
        }
        // Any poll result that is not a success gives null, handled the same as an empty buffer.
        val ad = if (preloadEnabled)
            (NativeAdPreloader.pollAd(AdPreloadManager.NATIVE_ID) as? NativeAdLoadResult.NativeAdSuccess)?.ad
        else
            slot.take()
        if (ad == null) {
            Log.d(TAG, "showNativeAd: no ready ad, loading on demand.")
            // When the preloader is already running this does nothing; in single mode it starts a
            // slot load alongside the on-demand load.
            startPreload() // keep the pipeline filling (or warming the single slot)
            loadOnDemand(container, reason)
            return
        }
        TrackEvents.logEvent("event_ad_show_native_ad_requested", mapOf("reason" to reason))
        showAvailableNativeAd(ad, container, reason)
        // The preloader refills its own buffer, so only single mode needs a refill here.
        if (!preloadEnabled)
            startPreload() // refill the single slot for the next screen
    }

    // Fallback: request a native ad directly when nothing is ready
    private fun loadOnDemand(nativeContainer: ViewGroup, reason: String) {
        // The container stays hidden until the on-demand ad arrives; after a failure it stays
        // hidden and no retry is made.
        nativeContainer.visibility = View.GONE
        NativeAdLoader.load(buildRequest(), object : NativeAdLoaderCallback {
            override fun onNativeAdLoaded(nativeAd: NativeAd) {
                showAvailableNativeAd(nativeAd, nativeContainer, reason)
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                TrackEvents.logEvent("event_ad_show_native_ad_preload_failed", mapOf("error" to adError.message))
                Log.d(TAG, "On-demand native load failed: ${adError.message}")
            }
        })
    }

    /**
     * Builds a new request on each call with the current ad unit from config; video ads start
     * muted.
     */
    private fun buildRequest(): NativeAdRequest =
        NativeAdRequest.Builder(RemoteConfigHelper.native_adUnit, listOf(NativeAd.NativeAdType.NATIVE))
            .setVideoOptions(VideoOptions.Builder().setStartMuted(true).build())
            .build()

    internal fun showAvailableNativeAd(nativeAd: NativeAd, nativeContainer: ViewGroup, reason: String) {
        // The callback is set before the ad is shown, so paid events from its impression reach
        // AdRevenueTracker.
        nativeAd.adEventCallback = object : NativeAdEventCallback {
            override fun onAdPaid(value: AdValue) {
                AdRevenueTracker.track(AdsType.NATIVE, value)
            }
        }
        onMainThread {
            // Destroys the container's previous ad and views first, so showing into the same
            // container again does not stack views or keep old ads alive.
            releaseShownAd(nativeContainer)
            nativeContainer.setTag(R.id.native_ad_tag, nativeAd)
            val adView = LayoutInflater.from(nativeContainer.context)
                .inflate(R.layout.ad_unified, nativeContainer, false) as NativeAdView
            nativeContainer.addView(adView)
            populate(nativeAd, adView)
            nativeContainer.visibility = View.VISIBLE
            TrackEvents.logEvent("event_ad_native_ad_shown", mapOf("reason" to reason))

            // A one-shot listener: on the first detach it removes itself and destroys the ad, so a
            // container that is attached again shows nothing until another show call.
            nativeContainer.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {}
                override fun onViewDetachedFromWindow(v: View) {
                    v.removeOnAttachStateChangeListener(this)
                    releaseShownAd(nativeContainer)
                }
            })
        }
    }

    /**
     * On a container that holds no ad the tag is null, so nothing is destroyed and only the views
     * are removed.
     */
    internal fun releaseShownAd(nativeContainer: ViewGroup) {
        nativeContainer.removeAllViews()
        (nativeContainer.getTag(R.id.native_ad_tag) as? NativeAd)?.destroy()
        nativeContainer.setTag(R.id.native_ad_tag, null)
    }

    private fun populate(nativeAd: NativeAd, adView: NativeAdView) {

        // The layout must contain each of these ids; a missing one gives null, which throws when
        // it is first used below.
        val advertiserView = adView.findViewById<TextView>(R.id.ad_advertiser)
        val bodyView = adView.findViewById<TextView>(R.id.ad_body)
        val callToActionView = adView.findViewById<Button>(R.id.ad_call_to_action)
        val headlineView = adView.findViewById<TextView>(R.id.ad_headline)
        val iconView = adView.findViewById<ImageView>(R.id.ad_icon)
        val priceView = adView.findViewById<TextView>(R.id.ad_price)
        val starRatingView = adView.findViewById<RatingBar>(R.id.ad_stars)
        val storeView = adView.findViewById<TextView>(R.id.ad_store)
        val mediaView = adView.findViewById<MediaView>(R.id.ad_media)

        // Registering these asset views with the NativeAdView lets the SDK treat them as the ad's
        // assets.
        adView.advertiserView = advertiserView
        adView.bodyView = bodyView
        adView.callToActionView = callToActionView
        adView.headlineView = headlineView
        adView.iconView = iconView
        adView.priceView = priceView
        adView.starRatingView = starRatingView
        adView.storeView = storeView

        advertiserView.text = nativeAd.advertiser
        bodyView.text = nativeAd.body
        callToActionView.text = nativeAd.callToAction
        headlineView.text = nativeAd.headline
        iconView.setImageDrawable(nativeAd.icon?.drawable)
        priceView.text = nativeAd.price
        // With no rating the bar keeps its layout default, but it is hidden below.
        nativeAd.starRating?.let { starRatingView.rating = it.toFloat() }
        storeView.text = nativeAd.store

        // INVISIBLE keeps each view's layout space, so the layout does not shift between ads;
        // body, headline and call to action are never hidden.
        advertiserView.visibility =
            if (nativeAd.advertiser == null) View.INVISIBLE else View.VISIBLE
        iconView.visibility = if (nativeAd.icon == null) View.INVISIBLE else View.VISIBLE
        priceView.visibility = if (nativeAd.price == null) View.INVISIBLE else View.VISIBLE
        starRatingView.visibility =
            if (nativeAd.starRating == null) View.INVISIBLE else View.VISIBLE
        storeView.visibility = if (nativeAd.store == null) View.INVISIBLE else View.VISIBLE

        // Registered last, after every asset is bound, with mediaView passed for the ad's main
        // media.
        adView.registerNativeAd(nativeAd, mediaView)
    }
}
