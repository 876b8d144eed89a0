// Stand-in for the Google Mobile Ads next-gen SDK (com.google.android.libraries.ads.mobile.sdk),
// which is not served here: an ad service, so it only lets the app's ad code run. Initialising
// reports done on the main thread.
package com.google.android.libraries.ads.mobile.sdk

import android.content.Context
import com.google.android.libraries.ads.mobile.sdk.common.onMain
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig

object MobileAds {
    fun initialize(context: Context, config: InitializationConfig, listener: () -> Unit) {
        onMain(listener)
    }
}
