// Stand-in for the Google Mobile Ads next-gen SDK's native ads (see MobileAds.kt): a native ad is
// a placeholder with a headline, a body and a call to action, shown in the app's own ad view.
package com.google.android.libraries.ads.mobile.sdk.nativead

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.google.android.libraries.ads.mobile.sdk.common.AdPreloader
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.common.VideoOptions
import com.google.android.libraries.ads.mobile.sdk.common.onMain

class NativeAdRequest(adUnitId: String, val nativeAdTypes: List<NativeAd.NativeAdType>, val videoOptions: VideoOptions?) :
    AdRequest(adUnitId) {
    class Builder(private val adUnitId: String, private val nativeAdTypes: List<NativeAd.NativeAdType>) {
        private var videoOptions: VideoOptions? = null
        fun setVideoOptions(videoOptions: VideoOptions) = apply { this.videoOptions = videoOptions }
        fun build() = NativeAdRequest(adUnitId, nativeAdTypes, videoOptions)
    }
}

interface NativeAdEventCallback {
    fun onAdImpression() {}
    fun onAdClicked() {}
    fun onAdPaid(value: AdValue) {}
}

class NativeAd(request: AdRequest) {
    enum class NativeAdType { NATIVE }
    class Image(val drawable: Drawable?)

    /**
     * Asset values are fixed in this stub: three set strings, and null for every other asset,
     * whatever the request asks for.
     */
    val headline: String = "Ad"
    val body: String = "Placeholder ad for ${request.adUnitId}"
    val callToAction: String = "Open"
    val advertiser: String? = null
    val icon: Image? = null
    val price: String? = null
    val starRating: Double? = null
    val store: String? = null
    var adEventCallback: NativeAdEventCallback? = null

    fun destroy() {}
}

sealed class NativeAdLoadResult {
    class NativeAdSuccess(val ad: NativeAd) : NativeAdLoadResult()
}

interface NativeAdLoaderCallback {
    fun onNativeAdLoaded(nativeAd: NativeAd) {}
    fun onAdFailedToLoad(adError: LoadAdError) {}
}

object NativeAdLoader {
    fun load(request: NativeAdRequest, callback: NativeAdLoaderCallback) {
        onMain { callback.onNativeAdLoaded(NativeAd(request)) }
    }
}

object NativeAdPreloader : AdPreloader<NativeAdLoadResult>({ NativeAdLoadResult.NativeAdSuccess(NativeAd(it)) })

class MediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)

/** The app's native ad layout: it names the asset views, then registers the ad to show it. */
class NativeAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var advertiserView: View? = null
    var bodyView: View? = null
    var callToActionView: View? = null
    var headlineView: View? = null
    var iconView: View? = null
    var priceView: View? = null
    var starRatingView: View? = null
    var storeView: View? = null

    fun registerNativeAd(nativeAd: NativeAd, mediaView: MediaView?) {
        // This stub ignores the media view and only posts an impression, so unlike the SDK no
        // clicks are tracked from the asset views.
        onMain { nativeAd.adEventCallback?.onAdImpression() }
    }
}
