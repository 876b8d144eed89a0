// Stand-in for the Google Mobile Ads next-gen SDK's full-screen ads (see MobileAds.kt): showing
// one reports it shown and then dismissed, as if the user closed it at once.
package com.google.android.libraries.ads.mobile.sdk.common

import android.app.Activity

interface FullScreenContentCallback {
    fun onAdClicked() {}
    fun onAdImpression() {}
    fun onAdShowedFullScreenContent() {}
    fun onAdDismissedFullScreenContent() {}
    fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {}
    fun onAdPaid(value: AdValue) {}
}

open class FullScreenAd<C : FullScreenContentCallback> internal constructor(val adUnitId: String) {
    var adEventCallback: C? = null
    private var shown = false

    fun show(activity: Activity) {
        onMain {
            val callback = adEventCallback
            if (shown) {
                callback?.onAdFailedToShowFullScreenContent(FullScreenContentError("The ad has already been shown."))
                return@onMain
            }
            shown = true
            callback?.onAdShowedFullScreenContent()
            callback?.onAdImpression()
            callback?.onAdDismissedFullScreenContent()
        }
    }
}
