/*
 * Declares the calls the billing code makes into the Adapty SDK. activate takes the API key and
 * optional user ids and returns nothing. The other calls suspend and report failure through
 * Result, except preloadFlows, which returns its errors keyed by placement id.
 */
package com.brivenia.billing.internal

import android.content.Context
import com.adapty.errors.AdaptyError
import com.adapty.models.AdaptyFlow
import com.adapty.models.AdaptyIntegrationIdentifier
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyPlacementFetchPolicy
import com.adapty.models.AdaptyProfile
import com.adapty.ui.AdaptyUI
import com.adapty.utils.FileLocation

internal interface AdaptyApi {

    fun activate(context: Context, apiKey: String, customerUserId: String?, obfuscatedAccountId: String?)

    suspend fun setIntegrationIdentifier(identifier: AdaptyIntegrationIdentifier): Result<Unit>
    suspend fun setFallback(location: FileLocation): Result<Unit>
    suspend fun identify(customerUserId: String, obfuscatedAccountId: String?): Result<Unit>
    /**
     * Returns a per-placement map of errors.
     */
    suspend fun preloadFlows(placementIds: List<String>): Map<String, AdaptyError>
    /**
     * Profile changes arrive only through this callback, since the call itself returns nothing.
     */
    fun setOnProfileUpdated(listener: (profile: AdaptyProfile) -> Unit)
    suspend fun getProfile(): Result<AdaptyProfile>
    suspend fun getFlowConfiguration(flow: AdaptyFlow, locale: String): Result<AdaptyUI.FlowConfiguration>
    /**
     * Fetches the flow for one placement id under the given fetch policy; the returned AdaptyFlow
     * is the input to getFlowConfiguration and getPaywallProducts.
     */
    suspend fun getFlow(
        placementId: String,
        policy: AdaptyPlacementFetchPolicy
    ): Result<AdaptyFlow>

    suspend fun getPaywallProducts(flow: AdaptyFlow): Result<List<AdaptyPaywallProduct>>

}
