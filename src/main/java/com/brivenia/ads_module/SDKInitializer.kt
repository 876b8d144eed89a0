package com.brivenia.ads_module

import android.content.Context
import android.util.Log
import com.google.android.libraries.ads.mobile.sdk.MobileAds
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig
import com.brivenia.analytics.TrackEvents
import com.brivenia.billing.AdaptyUseCase
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Handles initialization of third-party SDKs: Remote Config, AdMob, and Adapty.
 */
object SDKInitializer {

    /**
     * Callbacks waiting for AdMob init to finish; they are run and cleared when the SDK reports
     * completion.
     */
    private val pendingInitCallbacks = CopyOnWriteArrayList<() -> Unit>()

    /**
     * Main entry point to set up all required SDKs.
     */
    suspend fun initSDKs(applicationContext: Context) {
        // Initialize Remote Config in the background if not already done
        if (!RemoteConfigHelper.isRemoteConfigInitialized) {
            // Remote Config is started without waiting, so initSDKs continues before it finishes.
            AdsApplication.instance.getAppIOScope().launch {
                RemoteConfigHelper.initializeRemoteConfig()
            }
        }

        // Initialize AdMob if it hasn't been started yet
        if (!AdHelper.isAdMobSDKInitialized && !AdHelper.isAdMobSDKInitialising) {
            initialiseAdmob(applicationContext)
        }

        // Only initialize Adapty if it's enabled
        if (AdsApplication.instance.isAdaptyEnabled()) {
            AdaptyUseCase.initAdapty(applicationContext)
        }
    }

    /**
     * Initializes the Google Mobile Ads SDK.
     * If already in progress, queues the callback instead of starting a second init.
     */
    fun initialiseAdmob(context: Context, onInitialized: () -> Unit = {}) {
        // Already initialized? Run the callback right away
        if (AdHelper.isAdMobSDKInitialized) {
            onInitialized()
            return
        }

        // Queue the callback so it gets called once init completes
        pendingInitCallbacks.add(onInitialized)

        // If another call already started init, just wait
        if (AdHelper.isAdMobSDKInitialising) {
            // The callback is already queued, so the init in progress will run it.
            return
        }

        // Used for TimeTaken, which is whole seconds rounded down; for example, 1800 ms is logged
        // as "1".
        val startTime = System.currentTimeMillis()

        // Marked before the coroutine starts so later calls only queue their callbacks.
        AdHelper.isAdMobSDKInitialising = true
        // Only the application context is passed to the coroutine and the SDK callback.
        val appContext = context.applicationContext

        CoroutineScope(Dispatchers.IO).launch {
            val initializationConfig: InitializationConfig =
                InitializationConfig.Builder(appContext.getString(R.string.admob_app_id))
                    .build()

            MobileAds.initialize(appContext, initializationConfig) {
                Log.d(AdHelper.TAG, "AdMob Initialization Done.")

                TrackEvents.logEvent(
                    "event_app_admob_initialized",
                    mapOf(
                        "TimeTaken" to
                                TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - startTime)
                                    .toString()
                    )
                )

                // Flags are set before loading ads and running callbacks, so those see the SDK as
                // initialized.
                AdHelper.isAdMobSDKInitialising = false
                AdHelper.isAdMobSDKInitialized = true
                AdHelper.loadAllAds(appContext)

                // Call all the queued callbacks
                pendingInitCallbacks.toList().also { pendingInitCallbacks.clear() }.forEach { it() }
            }
        }
    }
}
