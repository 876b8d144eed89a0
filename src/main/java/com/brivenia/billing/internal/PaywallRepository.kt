package com.brivenia.billing.internal

import android.content.Context
import com.adapty.models.AdaptyPlacementFetchPolicy
import com.brivenia.analytics.TrackEvents
import com.brivenia.billing.PlacementIds
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Loads paywall content. The flow for a placement is fetched from Adapty **once** and
 * shared: the configuration load and the product lookup run concurrently off that single
 * flow, and identical in-flight loads coalesce into one.
 *
 * A preload warms the hot placements in the background so their config + products
 * are already loaded when a paywall screen opens.
 */
internal class PaywallRepository(
    private val api: AdaptyApi,
    private val activated: CompletableDeferred<Unit>,
) {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val inFlight = ConcurrentHashMap<String, Deferred<Result<PaywallContent>>>()
    // Serializes preload runs.
    private val preloadMutex = Mutex()
    /**
     * Read and written only under preloadMutex.
     */
    private var preloaded = false

    /**
     * Preload the paywall/onboarding flows plus content for the hot placements.
     * Skipped once a preload has succeeded, and for premium users.
     */
    suspend fun preloadIfNeeded(context: Context, isPremium: Boolean) {
        preloadMutex.withLock {
            // Premium skips leave preloaded false, so a later non-premium call still preloads.
            if (preloaded || isPremium) return@withLock
            // Wait for the SDK to activate before preloading.
            activated.await()

            val failed = api.preloadFlows(PlacementIds.idsToPreload)
            failed.forEach { (id, error) ->
                TrackEvents.logEvent(
                    "event_subs_paywall_prefetch_failed",
                    mapOf("Placement" to id, "Error" to error.message)
                )
            }

            // Consider the cache warm once at least one flow loaded; otherwise re-attempt on
            // the next trigger.
            preloaded = failed.size < PlacementIds.idsToPreload.size
            // Warm content for the hot paywall placements so a screen opens instantly.
            val locale = locale(context)
            // These launches aren't awaited; the mutex is released before content finishes
            // loading.
            PlacementIds.hotPlacements.forEach { id ->
                scope.launch { load(id, locale) }
            }
        }
    }

    /** Load content for one placement, coalescing with any in-flight load for the same id. */
    suspend fun load(placementId: String, locale: String): Result<PaywallContent> {
        val deferred = inFlight.computeIfAbsent(placementId) {
            // Runs in the repository scope, so a cancelled caller doesn't cancel the fetch other
            // waiters share.
            scope.async { fetch(placementId, locale) }
        }
        // remove(key, value) evicts only this deferred, never a newer load for the same id; failed
        // results are dropped, so the next call refetches, and loaded content stays for reuse.
        deferred.invokeOnCompletion {
            if (it != null || deferred.getCompleted().isFailure) inFlight.remove(placementId, deferred)
        }
        return deferred.await()
    }

    /**
     * runCatching turns every failure into a Result, so await() returns instead of throwing.
     */
    private suspend fun fetch(placementId: String, locale: String) = runCatching {
        // Wait for Adapty to activate.
        activated.await()
        // One flow fetch, shared by both lookups below.
        val flow = api.getFlow(placementId, AdaptyPlacementFetchPolicy.ReturnCacheDataElseLoad).getOrThrow()
        if (!flow.hasViewConfiguration) error("no_view_configuration")
        // Run the configuration load and product lookup concurrently off the single flow fetch.
        coroutineScope {
            // A product lookup failure leaves products null; only a configuration failure fails
            // the load.
            val products = async { api.getPaywallProducts(flow).getOrNull() }
            PaywallContent(
                config = api.getFlowConfiguration(flow, locale).getOrThrow(),
                products = products.await(),
            )
        }
    }

    companion object {
        /**
         * Primary locale's language only, e.g. "en" for en-US.
         */
        fun locale(context: Context): String = context.resources.configuration.locales[0].language
    }
}
