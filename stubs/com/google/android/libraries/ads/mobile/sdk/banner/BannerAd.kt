// Stand-in for the Google Mobile Ads next-gen SDK's banner ads (see MobileAds.kt): a banner is a
// plain placeholder view of the requested size.
package com.google.android.libraries.ads.mobile.sdk.banner

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdPreloader
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.loadAd
import com.google.android.libraries.ads.mobile.sdk.common.onMain

/** Sizes in dp: an anchored banner is as wide as asked, 50 dp high (90 dp from 728 dp wide). */
class AdSize(val width: Int, val height: Int) {
    companion object {
        /**
         * Unlike the SDK, which sizes adaptive banners from the device's screen, this stub ignores
         * the context and sets the height from the width alone.
         */
        fun getPortraitAnchoredAdaptiveBannerAdSize(context: Context, width: Int) =
            AdSize(width, if (width >= 728) 90 else 50)

        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int) =
            getPortraitAnchoredAdaptiveBannerAdSize(context, width)
    }
}

class BannerAdRequest(adUnitId: String, val adSize: AdSize, val extras: Bundle?) : AdRequest(adUnitId) {
    class Builder(private val adUnitId: String, private val adSize: AdSize) {
        private var extras: Bundle? = null
        fun setGoogleExtrasBundle(extras: Bundle) = apply { this.extras = extras }
        fun build() = BannerAdRequest(adUnitId, adSize, extras)
    }
}

interface BannerAdEventCallback {
    fun onAdImpression() {}
    fun onAdClicked() {}
    fun onAdPaid(value: AdValue) {}
}

class BannerAd(request: AdRequest) {
    private val request = request as BannerAdRequest
    private var callback: BannerAdEventCallback? = null
    private var view: View? = null

    fun isCollapsible(): Boolean = request.extras?.getString("collapsible") != null

    fun setAdEventCallback(callback: BannerAdEventCallback) {
        this.callback = callback
    }

    fun getView(activity: Activity): View = view ?: TextView(activity).apply {
        val density = activity.resources.displayMetrics.density
        text = "Ad"
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.rgb(0x55, 0x6B, 0x2F))
        layoutParams = ViewGroup.LayoutParams(
            (request.adSize.width * density).toInt(), (request.adSize.height * density).toInt()
        )
        view = this
        // The impression is reported when the view is first built, whether or not it is shown, and
        // clicks and paid events never fire in this stub.
        onMain { callback?.onAdImpression() }
    }

    fun destroy() {
        (view?.parent as? ViewGroup)?.removeView(view)
        view = null
    }

    companion object {
        fun load(request: BannerAdRequest, callback: AdLoadCallback<BannerAd>) =
            loadAd(request, ::BannerAd, callback)
    }
}

object BannerAdPreloader : AdPreloader<BannerAd>(::BannerAd)
