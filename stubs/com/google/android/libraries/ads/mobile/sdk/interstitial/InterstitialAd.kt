// Stand-in for the Google Mobile Ads next-gen SDK's interstitial ads (see MobileAds.kt and
// common/FullScreenAd.kt).
package com.google.android.libraries.ads.mobile.sdk.interstitial

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdPreloader
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenAd
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentCallback
import com.google.android.libraries.ads.mobile.sdk.common.loadAd

interface InterstitialAdEventCallback : FullScreenContentCallback {
    fun onAppEvent(name: String, info: String) {}
}

class InterstitialAd(request: AdRequest) : FullScreenAd<InterstitialAdEventCallback>(request.adUnitId) {
    companion object {
        /**
         * Loading always succeeds here, posting a placeholder to the main thread, while the SDK
         * requests an ad over the network and can report a failure.
         */
        fun load(request: AdRequest, callback: AdLoadCallback<InterstitialAd>) =
            loadAd(request, ::InterstitialAd, callback)
    }
}

object InterstitialAdPreloader : AdPreloader<InterstitialAd>(::InterstitialAd)
