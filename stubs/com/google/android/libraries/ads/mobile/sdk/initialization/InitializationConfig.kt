// Stand-in for the Google Mobile Ads next-gen SDK's initialisation settings (see MobileAds.kt).
package com.google.android.libraries.ads.mobile.sdk.initialization

class InitializationConfig(val applicationId: String) {
    class Builder(private val applicationId: String) {
        fun build() = InitializationConfig(applicationId)
    }
}
