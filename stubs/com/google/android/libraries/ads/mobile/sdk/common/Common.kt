// Stand-in for the Google Mobile Ads next-gen SDK's common types (see MobileAds.kt): requests,
// callbacks and the preload buffers. Each request is filled with a placeholder ad; callbacks come
// on the main thread, as later posts.
package com.google.android.libraries.ads.mobile.sdk.common

import android.os.Handler
import android.os.Looper

internal fun onMain(block: () -> Unit) {
    Handler(Looper.getMainLooper()).post(block)
}

open class AdRequest(val adUnitId: String) {
    class Builder(private val adUnitId: String) {
        fun build() = AdRequest(adUnitId)
    }
}

class VideoOptions(val startMuted: Boolean) {
    class Builder {
        private var startMuted = false
        fun setStartMuted(startMuted: Boolean) = apply { this.startMuted = startMuted }
        fun build() = VideoOptions(startMuted)
    }
}

enum class PrecisionType { UNKNOWN, ESTIMATED, PUBLISHER_PROVIDED, PRECISE }

class AdValue(val valueMicros: Long, val currencyCode: String, val precisionType: PrecisionType)

class LoadAdError(val message: String)

class FullScreenContentError(val message: String)

class ResponseInfo(val adUnitId: String)

interface AdLoadCallback<T> {
    fun onAdLoaded(ad: T) {}
    fun onAdFailedToLoad(adError: LoadAdError) {}
}

interface PreloadCallback {
    fun onAdPreloaded(preloadId: String, responseInfo: ResponseInfo) {}
    fun onAdsExhausted(preloadId: String) {}
    fun onAdFailedToPreload(preloadId: String, adError: LoadAdError) {}
}

class PreloadConfiguration(val request: AdRequest, val bufferSize: Int = 1)

/** Loads one placeholder ad for [request] and hands it to [callback]. */
internal fun <T> loadAd(request: AdRequest, make: (AdRequest) -> T, callback: AdLoadCallback<T>) {
    onMain { callback.onAdLoaded(make(request)) }
}

/**
 * Buffers of placeholder ads, one per preload id, each kept filled to its configured size: a
 * polled ad is replaced, and the callback hears of each ad and of an emptied buffer.
 */
open class AdPreloader<T> internal constructor(private val make: (AdRequest) -> T) {
    private class Buffer<T>(val config: PreloadConfiguration, val callback: PreloadCallback) {
        val ads = ArrayDeque<T>()
    }

    private val buffers = HashMap<String, Buffer<T>>()

    @Synchronized
    fun start(preloadId: String, config: PreloadConfiguration, callback: PreloadCallback): Boolean {
        if (buffers.containsKey(preloadId)) return false
        val buffer = Buffer<T>(config, callback)
        buffers[preloadId] = buffer
        repeat(config.bufferSize) { fill(preloadId, buffer) }
        return true
    }

    private fun fill(preloadId: String, buffer: Buffer<T>) = onMain {
        synchronized(this) {
            if (buffers[preloadId] !== buffer) return@onMain
            buffer.ads.addLast(make(buffer.config.request))
        }
        buffer.callback.onAdPreloaded(preloadId, ResponseInfo(buffer.config.request.adUnitId))
    }

    @Synchronized
    fun pollAd(preloadId: String): T? {
        val buffer = buffers[preloadId] ?: return null
        val ad = buffer.ads.removeFirstOrNull() ?: return null
        if (buffer.ads.isEmpty()) onMain { buffer.callback.onAdsExhausted(preloadId) }
        fill(preloadId, buffer)
        return ad
    }

    @Synchronized
    fun isAdAvailable(preloadId: String): Boolean = getNumAdsAvailable(preloadId) > 0

    @Synchronized
    fun getNumAdsAvailable(preloadId: String): Int = buffers[preloadId]?.ads?.size ?: 0

    @Synchronized
    fun destroy(preloadId: String) {
        buffers.remove(preloadId)
    }
}
