// Stand-in for the Google Mobile Ads next-gen SDK's app-open ads (see MobileAds.kt and
// common/FullScreenAd.kt).
package com.google.android.libraries.ads.mobile.sdk.appopen

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdPreloader
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenAd
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentCallback
import com.google.android.libraries.ads.mobile.sdk.common.loadAd

interface AppOpenAdEventCallback : FullScreenContentCallback

class AppOpenAd(request: AdRequest) : FullScreenAd<AppOpenAdEventCallback>(request.adUnitId) {
    companion object {
        /**
         * Loading always succeeds here, posting a placeholder to the main thread, while the SDK
         * requests an ad over the network and can report a failure.
         */
        fun load(request: AdRequest, callback: AdLoadCallback<AppOpenAd>) =
            loadAd(request, ::AppOpenAd, callback)
    }
}

object AppOpenAdPreloader : AdPreloader<AppOpenAd>(::AppOpenAd)
