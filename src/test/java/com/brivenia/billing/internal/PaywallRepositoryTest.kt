/*
 * Plain JUnit test of PaywallRepository against a hand-written AdaptyApi. The fake counts getFlow
 * calls and fails them while online is false. The test shows that a failed load is not kept: the
 * next load fetches again. A successful result is then reused without another fetch.
 */
package com.brivenia.billing.internal

import android.content.Context
import com.adapty.errors.AdaptyError
import com.adapty.models.AdaptyFlow
import com.adapty.models.AdaptyIntegrationIdentifier
import com.adapty.models.AdaptyPlacementFetchPolicy
import com.adapty.models.AdaptyProfile
import com.adapty.ui.AdaptyUI
import com.adapty.utils.FileLocation
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class PaywallRepositoryTest {
    /**
     * Counts getFlow calls across loads, so the test can tell a cached result from a new fetch.
     */
    private var flowFetches = 0
    /**
     * Starts offline, and the test switches it on between loads.
     */
    private var online = false

    private val api = object : AdaptyApi {
        override suspend fun getFlow(placementId: String, policy: AdaptyPlacementFetchPolicy): Result<AdaptyFlow> {
            flowFetches++
            return if (online) Result.success(AdaptyFlow(placementId, "Title", emptyList()))
            else Result.failure(AdaptyError("offline"))
        }
        // Configuration and products are built from the flow itself and always succeed, so only
        // getFlow decides the outcome.
        override suspend fun getFlowConfiguration(flow: AdaptyFlow, locale: String) =
            Result.success(AdaptyUI.FlowConfiguration(flow, locale))
        override suspend fun getPaywallProducts(flow: AdaptyFlow) = Result.success(flow.products)
        override fun activate(context: Context, apiKey: String, customerUserId: String?, obfuscatedAccountId: String?) = TODO()
        override suspend fun setIntegrationIdentifier(identifier: AdaptyIntegrationIdentifier): Result<Unit> = TODO()
        override suspend fun setFallback(location: FileLocation): Result<Unit> = TODO()
        override suspend fun identify(customerUserId: String, obfuscatedAccountId: String?): Result<Unit> = TODO()
        override suspend fun preloadFlows(placementIds: List<String>): Map<String, AdaptyError> = TODO()
        override fun setOnProfileUpdated(listener: (profile: AdaptyProfile) -> Unit) = TODO()
        override suspend fun getProfile(): Result<AdaptyProfile> = TODO()
    }

    @Test
    fun aFailedLoadIsFetchedAgainAndLoadedContentIsReused() = runBlocking {
        // The second argument is passed already completed with Unit.
        val paywalls = PaywallRepository(api, CompletableDeferred(Unit))
        assertTrue(paywalls.load("crown", "en").isFailure)

        online = true
        val content = paywalls.load("crown", "en").getOrThrow()
        assertSame(content, paywalls.load("crown", "en").getOrThrow())
        // Two fetches: the failed one and the first success. The third load came from the cache.
        assertEquals(2, flowFetches)
    }
}
