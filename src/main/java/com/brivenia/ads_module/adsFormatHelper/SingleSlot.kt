package com.brivenia.ads_module.adsFormatHelper

import android.os.Handler
import android.os.Looper
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * Lightweight single-slot inventory: holds at most one [T], with retry/backoff.
 * Owns no ads SDK types.
 */
internal class SingleSlot<T : Any>(
    private val retryLimit: Int = AdPreloadManager.SINGLE_SLOT_RETRY_LIMIT,
) {
    /**
     * The held ad and the in-flight flag are separate, so a load can be refused for either reason.
     */
    private val ad = AtomicReference<T?>(null)
    private val loading = AtomicBoolean(false)

    // Retry bookkeeping.
    @Volatile
    private var retries = 0
    private val retryHandler = Handler(Looper.getMainLooper())

    fun has(): Boolean = ad.get() != null

    /** Consume the ready ad. */
    fun take(): T? = ad.getAndSet(null)

    /** Claim the slot for a new load (avoids duplicate simultaneous loads). */
    fun beginLoad(): Boolean = ad.get() == null && loading.compareAndSet(false, true)

    /**
     * Resets the retry count, so the next run of failures starts again at attempt 1.
     */
    fun loaded(value: T) {
        ad.set(value)
        loading.set(false)
        retries = 0
    }

    /** Record a failure; returns the attempt number to retry with, or null if exhausted. */
    fun failed(): Int? {
        // Cleared even when the limit is reached, so a later beginLoad can start again. The count
        // stays used up, though, and a further failure returns null at once until loaded or clear.
        loading.set(false)
        if (retries >= retryLimit)
            return null
        retries += 1
        return retries
    }

    /** Fires [block] after a short backoff (1s per attempt); pending retries are cancelled by [clear]. */
    fun scheduleRetry(attempt: Int, block: () -> Unit) {
        // Runs on the main looper. For example, attempt 2 waits 2000 ms.
        retryHandler.postDelayed({ block() }, attempt * 1_000L)
    }

    fun clear(onEach: (T) -> Unit = {}) {
        // The handler belongs to this slot, so only its own pending retries are removed.
        retryHandler.removeCallbacksAndMessages(null)
        // onEach runs only when an ad was actually held.
        ad.getAndSet(null)?.let(onEach)
        loading.set(false)
        retries = 0
    }
}
