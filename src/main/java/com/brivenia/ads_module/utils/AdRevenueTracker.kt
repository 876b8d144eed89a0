package com.brivenia.ads_module.utils

import android.util.Log
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.PrecisionType
import com.brivenia.ads_module.AdsType
import com.brivenia.ads_module.RemoteConfigHelper
import com.brivenia.analytics.TrackEvents
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Forwards AdMob paid-event data to the TrackEvents analytics service.
 *
 * Price handling:
 *   AdValue.valueMicros is a LONG in micros (1_000_000 micros = 1 currency unit).
 *   We DIVIDE by 1,000,000 to get the real currency value.
 *   e.g. valueMicros = 3134  →  0.003134 USD   (NOT 3134 USD)
 *        valueMicros = 2_500_000  →  2.5 USD
 */
object AdRevenueTracker {

    private const val TAG = "AdRevenueTracker"
    private val MICROS_PER_UNIT = BigDecimal.valueOf(1_000_000L)

    private const val PARAM_AD_TYPE = "ad_type"     // banner | interstitial | app_open | native
    private const val PARAM_REVENUE  = "revenue"    // magnitude only, e.g. 0.003134 (micros ÷ 1_000_000)
    private const val PARAM_CURRENCY = "currency"   // currency code, e.g. INR

    /**
     * Convert and log one paid event.
     *
     * The revenue is sent as a plain decimal string with 6 fraction digits.
     * Never throws — any exception is caught and logged.
     *
     * @param adsType which ad surface was paid
     * @param value   AdMob AdValue from the callback
     */
    fun track(
        adsType: AdsType,
        value: AdValue,
    ) {
        try {
            // Micros divided by 1_000_000 at scale 6 is always exact, so HALF_UP never changes a
            // digit: 3134 → 0.003134, 0 → 0.000000.
            val revenue = BigDecimal.valueOf(value.valueMicros)
                .divide(MICROS_PER_UNIT, 6, RoundingMode.HALF_UP)
            val adType = toAnalyticsName(adsType)

            // The event and the revenue report are separate calls. If logEvent throws, the catch
            // below skips reportAdRevenue for this payment.
            TrackEvents.logEvent(EventConstants.EVENT_APP_AD_REVENUE, mapOf(
                PARAM_AD_TYPE to adType,
                PARAM_REVENUE  to revenue.toPlainString(),
                PARAM_CURRENCY to value.currencyCode
            ))

            TrackEvents.reportAdRevenue(
                revenue       = revenue,
                currencyCode  = value.currencyCode,
                adType        = adType,
                adUnitId      = adUnitId(adsType),
                precision     = toAnalyticsName(value.precisionType)
            )

            Log.d(TAG, "onAdPaid: $adType ${revenue.toPlainString()} ${value.currencyCode}")
        } catch (e: Exception) {
            Log.e(TAG, "track failed → $adsType | ${e.message}")
        }
    }

    /**
     * This when has no else, so a new AdsType value needs a branch here and in adUnitId before it
     * compiles.
     */
    private fun toAnalyticsName(adsType: AdsType): String = when (adsType) {
        AdsType.BANNER   -> "banner"
        AdsType.INTER    -> "interstitial"
        AdsType.APP_OPEN -> "app_open"
        AdsType.NATIVE   -> "native"
    }

    /** Resolve the ad-unit id for this surface from RemoteConfigHelper. */
    private fun adUnitId(adsType: AdsType): String = when (adsType) {
        AdsType.BANNER   -> RemoteConfigHelper.banner_adUnit
        AdsType.INTER    -> RemoteConfigHelper.inter_adUnit
        AdsType.APP_OPEN -> RemoteConfigHelper.appOpen_adUnit
        AdsType.NATIVE   -> RemoteConfigHelper.native_adUnit
    }

    /** Precision enum → stable analytics string. */
    private fun toAnalyticsName(precisionType: PrecisionType): String = when (precisionType) {
        PrecisionType.ESTIMATED -> "estimated"
        PrecisionType.PUBLISHER_PROVIDED -> "publisher_provided"
        PrecisionType.PRECISE -> "precise"
        PrecisionType.UNKNOWN -> "unknown"
    }
}
