/*
 * Runs a launch screen that gathers GDPR consent through the User Messaging Platform, then either
 * shows an app-open ad or waits out a timeout before handing control to a callback registered with
 * CallbackHelper. onCreate registers the callback, starts SDK setup and consent, and arms a
 * 12-second timeout. The consent paths converge on proceedToNext, which watches ad readiness.
 * mShowingConsentDialog and AppOpenAdHelper.isShowingAd keep a timeout from closing the screen
 * while a form or ad is on top.
 */
package com.brivenia.ads_module

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.lifecycleScope
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.brivenia.ads_module.adsFormatHelper.AppOpenAdHelper
import com.brivenia.ads_module.adsFormatHelper.OnShowAdCompleteListener
import com.brivenia.ads_module.utils.AdsPreferences
import com.brivenia.ads_module.utils.CallbackHelper
import com.brivenia.ads_module.utils.MyUtils
import com.brivenia.ads_module.utils.appDataStore
import com.brivenia.analytics.TrackEvents
import java.util.concurrent.Callable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

open class SplashForAdsActivity : AppCompatActivity() {
    /**
     * Set this before onCreate runs, since onCreate hands it to CallbackHelper at that point.
     */
    var callable: Callable<Void>? = null


    /**
     * Set true just before the consent form loads and false once its callback returns; a timeout
     * that fires while it is true leaves the screen open.
     */
    var mShowingConsentDialog = false
    private lateinit var consentInformation: ConsentInformation
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CallbackHelper.addNewCallback(callable)

        lifecycleScope.launch {
            // Runs the callback each time the premium flow emits true, including while consent or
            // ads are still in progress.
            AdsApplication.instance.isPremium.collect {
                if (it) {
                    CallbackHelper.runCallback()
                }
            }
        }
        // Offline, the screen skips consent and ads and runs the callback at once; no timeout is
        // armed and finish is not called here.
        if (!MyUtils.isInternetAvailable(this@SplashForAdsActivity)) {
            (application as AdsApplication).setSDKInitializer()
            CallbackHelper.runCallback()
            return

        }
        setupGDPR()
        // SDK initialisation runs on the application's scope, so it is not cancelled when this
        // activity is destroyed.
        AdsApplication.instance.appMainScope.launch {
            SDKInitializer.initSDKs(applicationContext)
        }

        splashTimeOut(12L)
    }

    /**
     * After delayInSec seconds, runs the callback and finishes only if neither the consent form
     * nor an app-open ad is showing; otherwise the coroutine ends with no further retry.
     */
    fun splashTimeOut(delayInSec: Long) {
        lifecycleScope.launch(Dispatchers.Main) {
            delay(delayInSec * 1000)

            if (!mShowingConsentDialog && !AppOpenAdHelper.isShowingAd) {
                TrackEvents.logEvent("event_app_splash_timeout")
                Log.d(AdHelper.TAG, "Splash TimeOut in $delayInSec")
                CallbackHelper.runCallback()
                finish()
                return@launch
            } else {
                Log.d(AdHelper.TAG, "Splash TimeOut else statement")

            }
        }
    }

    private fun setupGDPR() {
        Log.d(AdHelper.TAG, "setupGDPR")
        val debugSettings =
            ConsentDebugSettings.Builder(this).setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .addTestDeviceHashedId("27683E3A2432387AA2135C5BC0638E50").build()
        // Set tag for under age of consent. false means users are not under age of consent.
        val params = ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false)
        // Reads the cleared flag once, so the TC string is cleared at most once across launches;
        // this runs alongside the consent request below rather than before it.
        lifecycleScope.launch {
            appDataStore.data.first().let {
                (it[AdsPreferences.isClearedTcString] ?: false).let { isClearedTcString ->
                    if (!isClearedTcString) {
                        deleteTCStringIfOutdated()
                    }
                }
            }
        }
        consentInformation = UserMessagingPlatform.getConsentInformation(this)
        // Both the success path without a form and the error path go straight to proceedToNext, so
        // a failed request still leads to the ad or timeout flow.
        consentInformation.requestConsentInfoUpdate(this, params.build(), {
            if (consentInformation.isConsentFormAvailable) {
                TrackEvents.logEvent("event_app_gdpr_consent_form_available")
                mShowingConsentDialog = true
                loadForm()
            } else {
                TrackEvents.logEvent("event_app_gdpr_consent_form_unavailable")
                proceedToNext()
            }

        }) { formError ->
            TrackEvents.logEvent(
                "event_app_gdpr_consent_form_error",
                mapOf("error" to formError.message)
            )
            Log.d(AdHelper.TAG, "formError: ${formError.message}")
            proceedToNext()
        }
    }

    /**
     * Reads characters 1 to 6 as a base-64 number of deciseconds, which requires a string of at
     * least seven characters. If their indices are 0,0,0,0,1,0, the value is 64, so the timestamp
     * is 6400 ms. It then blanks the stored string and sets the cleared flag regardless of the day
     * count.
     */
    private suspend fun deleteTCStringIfOutdated(reason: String = "before_called_consent") {
        var tcString = "AAAAAAA"
        appDataStore.data.first().let {
            tcString = it[AdsPreferences.IABTCF_TCString] ?: "AAAAAAA"
        }
        val base64UrlCharacterSet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"

        // Characters 1..6 of the TC string encode the creation time in deciseconds, six bits per character
        var decimalValue = 0L
        val selectedString = tcString.substring(1, 7)
        selectedString.forEach { char ->
            decimalValue = decimalValue * 64 + base64UrlCharacterSet.indexOfFirst { it == char }
        }
        val timestamp = decimalValue * 100
        // Integer division by 86,400,000 ms truncates to whole days since the encoded time.
        val daysSinceConsent = (System.currentTimeMillis() - timestamp) / (1000 * 60 * 60 * 24)
        Log.d(AdHelper.TAG, "deleteTCStringIfOutdated: timestamp ${System.currentTimeMillis() - timestamp}")
        Log.d("GDPRDELETETCF", "deleteTCStringIfOutdated: days- $daysSinceConsent")

        val map = HashMap<String, String>()
        map["clearTcfString"] = reason
        // Records a marker instead of a day count when no stored string was found and the fallback
        // was used.
        map["noOfDays"] = if (tcString == "AAAAAAA") "tc_string_does_not_exist" else daysSinceConsent.toString()

        lifecycleScope.launch {
            appDataStore.edit {
                it[AdsPreferences.IABTCF_TCString] = ""
                it[AdsPreferences.isClearedTcString] = true
            }
        }
    }

    private fun loadForm() {
        Log.d(AdHelper.TAG, "loadForm")
        TrackEvents.logEvent("event_app_gdpr_consent_form_shown")
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
            this
        ) { loadAndShowError ->
            TrackEvents.logEvent("event_app_gdpr_failed_to_show", mapOf("Reason" to loadAndShowError?.message))

            // Consent has been gathered or not needed.
            proceedToNext()
            // The flag drops only after proceedToNext has started, so a timeout it arms finds no
            // form showing.
            mShowingConsentDialog = false
        }
    }

    private fun proceedToNext() {
        lifecycleScope.launch {

            // Each readiness emission is handled in turn; a true value for a non-premium user
            // shows the ad, whose completion runs the callback and finishes the screen.
            AppOpenAdHelper.isAppOpenAdReady.collectLatest {
                if (it && !AdsApplication.instance.isPremium.value) {
                    AppOpenAdHelper.showAppOpenAdIfAvailable(this@SplashForAdsActivity,
                        object : OnShowAdCompleteListener {
                            override fun onShowAdComplete() {
                                Log.d(AdHelper.TAG, "AppOpen Ad Shown.")
                                CallbackHelper.runCallback()
                                finish()
                            }
                        })
                    Log.d(AdHelper.TAG, "AppOpen Collected.")
                } else {
                    // Every emission that is not shown as an ad arms a separate 6-second timeout.
                    splashTimeOut(6L)
                }
            }
        }
    }

}
