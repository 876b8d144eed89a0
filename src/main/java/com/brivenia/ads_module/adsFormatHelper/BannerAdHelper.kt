package com.brivenia.ads_module.adsFormatHelper

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdPreloader
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.common.PreloadCallback
import com.google.android.libraries.ads.mobile.sdk.common.PreloadConfiguration
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo
import com.brivenia.ads_module.AdHelper
import com.brivenia.ads_module.AdsApplication
import com.brivenia.ads_module.AdsType
import com.brivenia.ads_module.R
import com.brivenia.ads_module.RemoteConfigHelper
import com.brivenia.ads_module.SDKInitializer
import com.brivenia.ads_module.utils.AdRevenueTracker
import com.brivenia.ads_module.utils.onMainThread
import com.brivenia.analytics.TrackEvents
import java.lang.ref.WeakReference

/**
 * Helper for loading and managing Google AdMob Banner Ads.
 *
 * Supports two load modes:
 *  - Normal adaptive banner: served from a pre-loaded buffer when available, otherwise
 *    loaded on demand (and a background preload is started so the next request can use the buffer).
 *  - Collapsible banner: always requests a fresh ad with a `"collapsible": "bottom"` extras
 *    bundle attached to the ad request, bypassing [pollPreloaded].
 *
 * A preloaded banner is shown only when the buffer's size matches what the current surface
 * wants; otherwise the correctly-sized banner is loaded directly.
 */
object BannerAdHelper {

    private const val TAG = "BannerAdHelper"

    /**
     * One id is shared by start, destroy, poll and the buffer count, so there is only ever one
     * banner buffer.
     */
    private const val PRELOAD_ID = "banner_main"

    /**
     * Anchored-adaptive size the preload buffer was created for. [BannerAdPreloader] keeps one buffer
     * per preload id, so if a surface later wants a different size the buffer holds the wrong size;
     * [pollPreloaded] skips it and loads directly.
     */
    @Volatile
    private var preloadedAdSize: AdSize? = null

    // region Remote-config helpers

    /** Live config — always re-read, never cached. */
    private val preloadEnabled: Boolean get() = RemoteConfigHelper.bannerPreload.enabled

    /** Banner is suppressed for premium users or when ads are disabled/banners disabled remotely. */
    private val isBannerAllowed: Boolean get() =
        !AdsApplication.instance.isPremium.value &&
            RemoteConfigHelper.isBannerAdsEnable && RemoteConfigHelper.isAdsEnable

    /**
     * Returns a portrait anchored-adaptive AdSize based on the short edge of the screen.
     *
     * This is the size the preload buffer is built for.
     */
    private fun portraitAdSize(): AdSize {
        val app = AdsApplication.instance
        val displayMetrics = app.resources.displayMetrics
        // Uses the short edge so the buffer size does not depend on orientation at startup.
        // Example: 1080x2400 px at density 2.625 gives 411.4, truncated to 411 dp.
        val shortEdgeDp =
            (minOf(displayMetrics.widthPixels, displayMetrics.heightPixels) / displayMetrics.density).toInt()
        return AdSize.getPortraitAnchoredAdaptiveBannerAdSize(app, shortEdgeDp)
    }

    // endregion

    // region Preload lifecycle

    /**
     * Shared callback for the banner preload buffer.
     */
    private val preloadCallback = object : PreloadCallback {
        override fun onAdPreloaded(preloadId: String, responseInfo: ResponseInfo) {
            Log.d(TAG, "Banner preloaded. Buffer: ${BannerAdPreloader.getNumAdsAvailable(PRELOAD_ID)}")
        }

        override fun onAdsExhausted(preloadId: String) {
            TrackEvents.logEvent("event_android_banner_buffer_exhausted")
            Log.d(TAG, "Banner buffer exhausted.")
        }

        override fun onAdFailedToPreload(preloadId: String, adError: LoadAdError) {
            // Shares the live-load failure event name; the "preload" reason tells the two apart.
            TrackEvents.logEvent(
                "event_app_banner_ad_failed_to_load",
                mapOf("reason" to "preload")
            )
            Log.d(TAG, "Banner failed to preload: ${adError.message}")
        }
    }

    /**
     * Starts buffering banners if banners are allowed, the SDK is ready, preload is enabled,
     * and no preload has been started yet (tracked by [preloadedAdSize]).
     *
     * Preload config is re-read live each time [startPreload] is called.
     */
    fun startPreload() {
        // The SDK and allowed checks come before the preload flag, so no preload starts for
        // premium users even with preload enabled.
        if (!(isBannerAllowed && AdHelper.isAdMobSDKInitialized)) return
        if (!preloadEnabled) return
        // Guard against redundant starts when a preload is already running.
        if (preloadedAdSize != null) return

        val size = portraitAdSize()
        val adUnitId = RemoteConfigHelper.banner_adUnit

        val request = BannerAdRequest.Builder(adUnitId, size).build()

        val started = BannerAdPreloader.start(
            PRELOAD_ID,
            PreloadConfiguration(request, RemoteConfigHelper.bannerPreload.bufferSize),
            preloadCallback,
        )
        // Set whatever start returned, so later startPreload calls return early until stopPreload
        // clears it, and pollPreloaded compares wanted sizes against this.
        preloadedAdSize = size
        Log.d(
            TAG,
            "Banner preload start(${adUnitId}, depth ${RemoteConfigHelper.bannerPreload.bufferSize}, ${size.width}x${size.height}) -> $started",
        )
    }

    /**
     * Tears down the preload buffer (when the SDK is initialised) and clears the recorded buffer size.
     */
    fun stopPreload() {
        if (AdHelper.isAdMobSDKInitialized) {
            // The size is cleared even when the SDK is not initialised, so a later startPreload
            // can run.
            BannerAdPreloader.destroy(PRELOAD_ID)
        }
        preloadedAdSize = null
    }

    /**
     * Destroys the current buffer and starts a fresh one.
     */
    fun restartPreload() {
        // Stop must come first: it clears preloadedAdSize, which would otherwise make startPreload
        // return early.
        stopPreload()
        startPreload()
    }

    // endregion

    // region Show

    /**
     * Polls the buffer for a banner whose size matches [wantedSize]. Returns null if preload is
     * disabled, and logs a skip if the buffer isn't running or holds a different size than the
     * surface wants. The caller (loadBanner) loads directly as the fall-through path.
     */
    private fun pollPreloaded(wantedSize: AdSize): BannerAd? {
        if (!preloadEnabled) return null
        val bufferSize = preloadedAdSize
        // Discard mismatches rather than show a wrong-size banner.
        if (bufferSize == null || bufferSize.width != wantedSize.width || bufferSize.height != wantedSize.height) {
            Log.d(
                TAG,
                "Banner buffer holds ${bufferSize?.width}x${bufferSize?.height}, surface wants ${wantedSize.width}x${wantedSize.height}; loading directly.",
            )
            return null
        }
        // May still return null when the buffer is empty; loadBanner then loads directly.
        return BannerAdPreloader.pollAd(PRELOAD_ID)
    }

    private fun getAdaptiveAdSize(mActivity: Activity, rootView: View): AdSize {
        val displayMetrics = mActivity.resources.displayMetrics
        // Before layout the container width is 0, so the screen width stands in. Example: 1080 px
        // at density 2.75 gives 392.7 dp, truncated to 392 below.
        val screenWidthDp = Math.round(
            if (rootView.width == 0)
                displayMetrics.widthPixels.toFloat()
            else
                rootView.width.toFloat()
        ) / displayMetrics.density

        // CurrentOrientationAnchoredAdaptiveBanner sizes the ad for the orientation the
        // activity currently reports.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mActivity, screenWidthDp.toInt())
    }

    /**
     * Loads and displays a banner ad inside the provided [adContainer] view.
     *
     * If the AdMob SDK is not initialised yet, initialises it first and retries on the main thread
     * once done (if the Activity is still alive).
     *
     * Looks up a ViewGroup with id `R.id.banner_container` inside [adContainer] to use as
     * the mount point. Uses an adaptive-anchored size for the current orientation, shows a
     * preloaded banner when one of that size is available, otherwise loads one live. The
     * BannerAd is stored as a view tag for cleanup by [destroyLoadedBanner].
     *
     * **Collapsible mode**: when [isCollapsible] is true and `isCollapsibleEnable` is on in remote
     * config, a `"collapsible": "bottom"` extras bundle is attached to the [BannerAdRequest] and the
     * banner is always loaded live via [BannerAd.load], skipping [pollPreloaded].
     *
     * For live loads the Activity's finishing/destroyed state is checked on the main thread before
     * mounting; if the Activity is gone, the banner is destroyed. Any existing ad is destroyed
     * before a new one replaces it.
     *
     * @param mActivity The activity whose adaptive size and context are used.
     * @param adContainer The view hierarchy root that contains the ViewGroup id
     *   `R.id.banner_container`.
     * @param reason Tag sent as the `reason` analytics param and used in log lines.
     * @param isCollapsible When true and the collapsible remote-config flag is on, requests a
     *   collapsible banner. Defaults to false.
     */
    fun loadBanner(mActivity: Activity, adContainer: View, reason: String, isCollapsible: Boolean = false) {
        TrackEvents.logEvent(
            "event_app_show_banner_called",
            mapOf("reason" to reason)
        )
        // Gate: skip for premium users or when banner ads are disabled remotely
        if (!isBannerAllowed) return

        // Logged only after the allowed gate, so the gap between called and requested counts
        // equals the suppressed calls.
        TrackEvents.logEvent(
            "event_app_show_banner_requested",
            mapOf("reason" to reason)
        )

        // SDK not ready yet: initialise it and retry once it's up. Weak refs avoid leaking the
        // Activity/container while initialisation runs.
        if (!AdHelper.isAdMobSDKInitialized) {
            // Only weak references are captured, so initialisation does not keep the Activity or
            // container alive.
            val activityRef = WeakReference(mActivity)
            val containerRef = WeakReference(adContainer)
            SDKInitializer.initialiseAdmob(mActivity.applicationContext) {
                onMainThread {
                    // If either was collected during initialisation, the banner is silently not
                    // shown.
                    val activity = activityRef.get() ?: return@onMainThread
                    val container = containerRef.get() ?: return@onMainThread
                    // Re-check alive state: the Activity might have been destroyed while
                    // initialisation was running.
                    if (activity.isFinishing || activity.isDestroyed) return@onMainThread
                    // Re-enters from the top, so the allowed gate and events run again with the
                    // current config.
                    loadBanner(activity, container, reason, isCollapsible)
                }
            }
            return
        }

        val adaptiveSize = getAdaptiveAdSize(mActivity, adContainer)

        // Make marginTop visible if it exists
        val marginTop = adContainer.findViewById<ImageView>(R.id.marginTop)
        if (marginTop != null) {
            marginTop.visibility = View.VISIBLE
        }

        // Without a banner_container there is nowhere to mount, so no banner is shown. The events
        // above are already logged and marginTop is already visible.
        val adContainerFrame = adContainer.findViewById<ViewGroup>(R.id.banner_container) ?: return

        // Destroy runs before removeAllViews so the tagged ad is released, not just detached.
        destroyLoadedBanner(adContainerFrame)
        adContainerFrame.removeAllViews()

        // Collapsible ads bypass pollPreloaded and always fall through to a live BannerAd.load.
        // When the remote flag is off, isCollapsible is a no-op and we take the normal path.
        val useCollapsible = isCollapsible && RemoteConfigHelper.isCollapsibleEnable

        // Collapsible requests need the extras bundle, which a buffered banner never carried, so
        // the buffer is skipped.
        val preloaded: BannerAd? = if (useCollapsible) null else pollPreloaded(adaptiveSize)
        if (preloaded != null) {
            Log.d(TAG, "Showing preloaded banner for $reason")
            TrackEvents.logEvent(
                "event_app_banner_ad_loaded",
                mapOf("reason" to reason)
            )
            // The callback is attached before the view is added, so the first impression and paid
            // events reach it.
            preloaded.setAdEventCallback(eventCallback(reason))
            adContainerFrame.setTag(R.id.banner_ad_tag, preloaded)
            adContainerFrame.addView(preloaded.getView(mActivity))
            return
        }

        // Buffer miss or size mismatch: start the preload buffer lazily so a later show of this
        // surface can poll from the buffer. startPreload() does nothing if a preload is running.
        startPreload()

        val activityRef = WeakReference(mActivity)
        val containerRef = WeakReference(adContainerFrame)

        val builder = BannerAdRequest.Builder(RemoteConfigHelper.banner_adUnit, adaptiveSize)
        if (useCollapsible) {
            // The collapsible bottom extra is sent only on this live-load path.
            val extras = Bundle().apply { putString("collapsible", "bottom") }
            builder.setGoogleExtrasBundle(extras)
            Log.d(TAG, "Requesting collapsible banner for $reason")
        }
        val adRequest = builder.build()
        BannerAd.load(
            adRequest,
            object : AdLoadCallback<BannerAd> {
                override fun onAdLoaded(ad: BannerAd) {
                    if (useCollapsible) {
                        Log.d(
                            TAG,
                            "Banner loaded for $reason, collapsible=${ad.isCollapsible()}"
                        )
                    }
                    TrackEvents.logEvent(
                        "event_app_banner_ad_loaded",
                        mapOf("reason" to reason)
                    )
                    // Attached before mounting; if the Activity is gone the ad is destroyed and
                    // shows nothing.
                    ad.setAdEventCallback(eventCallback(reason))

                    // Main-thread re-check, then mount the ad view in the current Activity.
                    onMainThread {
                        val activity = activityRef.get()
                        val container = containerRef.get()
                        if (activity == null || container == null ||
                            activity.isFinishing || activity.isDestroyed
                        ) {
                            // Nothing else references this ad once it is dropped here, so it is
                            // destroyed rather than left unmounted.
                            ad.destroy()
                            return@onMainThread
                        }
                        // Another loadBanner call may have mounted a banner while this one was
                        // loading, so that one is destroyed before this ad replaces it.
                        destroyLoadedBanner(container)
                        container.removeAllViews()
                        container.setTag(R.id.banner_ad_tag, ad)
                        container.addView(ad.getView(activity))
                    }
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    TrackEvents.logEvent(
                        "event_app_banner_ad_failed_to_load",
                        mapOf("reason" to reason)
                    )
                    Log.e(TAG, "onAdFailedToLoad: ${adError.message}")
                }
            },
        )
    }

    // endregion

    // region Cleanup

    /**
     * Destroys any banner currently stored inside [container]. Safe to call with no active
     * banner.
     */
    fun destroyLoadedBanner(container: View) {
        // Falls back to the given view, so both the outer container and the banner_container frame
        // itself are accepted.
        val adContainerFrame = container.findViewById<ViewGroup>(R.id.banner_container) ?: container
        val tag = adContainerFrame.getTag(R.id.banner_ad_tag)
        (tag as? BannerAd)?.destroy()
        // Clearing the tag makes a repeated call a no-op instead of destroying the same ad twice.
        adContainerFrame.setTag(R.id.banner_ad_tag, null)
    }

    // endregion

    // region Event callback builder

    /**
     * Builds the [BannerAdEventCallback] that is applied to every [BannerAd] — preloaded and
     * live-loaded alike. Logs impressions against the reason tag and tracks paid revenue.
     */
    internal fun eventCallback(reason: String): BannerAdEventCallback = object : BannerAdEventCallback {
        // The reason is captured per banner, so impressions are attributed to the surface that
        // showed it.
        override fun onAdImpression() {
            TrackEvents.logEvent(
                "event_app_banner_ad_impression_shown",
                mapOf("reason" to reason)
            )
        }

        override fun onAdPaid(value: AdValue) {
            AdRevenueTracker.track(AdsType.BANNER, value)
        }
    }

    // endregion
}
