/*
 * Reads the ads_control Remote Config value as JSON to decide whether the home-screen banner is
 * shown.
 */
package com.dalvonex.lib_nativeemail.utils.common

import android.util.Log
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.json.JSONObject

object MailBoxRemoteConfig {
    private const val TAG = "MailBoxRemoteConfig"
    private const val ADS_CONTROL = "ads_control"

    //remote config
    @JvmStatic
    fun isBannerOnHomeScreenEnabled(): Boolean {
        return try {
            val jsonStr: String =
                FirebaseRemoteConfig.getInstance().getString(ADS_CONTROL)
            // A blank value, a missing bannerOnAllEmailScreen key or a parse error all give true.
            // The banner therefore stays on unless the config turns it off explicitly.
            if (jsonStr.isBlank()) return true
            val json = JSONObject(jsonStr)
            json.optBoolean("bannerOnAllEmailScreen", true)
        } catch (e: Exception) {
            Log.e(TAG, "isBannerOnHomeScreenEnabled: " + e.message)
            true
        }
    }
}
