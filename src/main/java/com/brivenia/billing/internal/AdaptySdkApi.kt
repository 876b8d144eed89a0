package com.brivenia.billing.internal

import android.content.Context
import com.adapty.Adapty
import com.adapty.errors.AdaptyError
import com.adapty.errors.AdaptyPreloadPlacementsError
import com.adapty.models.AdaptyConfig
import com.adapty.models.AdaptyFlow
import com.adapty.models.AdaptyIntegrationIdentifier
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyPlacementFetchPolicy
import com.adapty.models.AdaptyProfile
import com.adapty.ui.AdaptyUI
import com.adapty.utils.AdaptyResult
import com.adapty.utils.ErrorCallback
import com.adapty.utils.FileLocation
import com.adapty.utils.ResultCallback
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * [AdaptyApi] backed by the real Adapty SDK.
 *
 * Every method is a thin pass-through to an `Adapty.*` callback call.
 *
 * The result-shape unification lives here too, so callers never have to
 * reason about Adapty's `AdaptyResult` vs `AdaptyError?`:
 *  - callback methods -> [Result]<Unit>
 *  - value-returning bridges -> [Result]<T>
 *  - [preloadFlows] maps failures to a placement id -> error map
 *    (`emptyMap()` == clean sweep)
 */
internal object AdaptySdkApi : AdaptyApi {

    override fun activate(
        context: Context,
        apiKey: String,
        customerUserId: String?,
        obfuscatedAccountId: String?,
    ) {
        val config = AdaptyConfig.Builder(apiKey)
            .withCustomerUserId(customerUserId)
            .withGPObfuscatedAccountId(obfuscatedAccountId)
            .build()
        // Unlike the other methods this neither suspends nor reports a result back.
        Adapty.activate(context, config)
    }

    override suspend fun identify(customerUserId: String, obfuscatedAccountId: String?): Result<Unit> =
        awaitError { Adapty.identify(customerUserId, obfuscatedAccountId, it) }

    override suspend fun setFallback(location: FileLocation): Result<Unit> =
        awaitError { Adapty.setFallback(location, it) }

    override suspend fun getProfile(): Result<AdaptyProfile> =
        awaitResult { Adapty.getProfile(it) }

    override fun setOnProfileUpdated(listener: (AdaptyProfile) -> Unit) {
        Adapty.setOnProfileUpdatedListener { profile -> listener(profile) }
    }

    override suspend fun setIntegrationIdentifier(identifier: AdaptyIntegrationIdentifier): Result<Unit> =
        awaitError { Adapty.setIntegrationIdentifier(identifier, it) }

    /**
     * A null callback error means every placement loaded, so emptyMap() is returned before the
     * error type is inspected. A per-placement map from the SDK is passed back unchanged.
     */
    override suspend fun preloadFlows(placementIds: List<String>): Map<String, AdaptyError> {
        // Uses the SDK's per-placement errors when it reports them; otherwise
        // the single error is recorded for every requested placement.
        // `emptyMap()` == clean sweep.
        val error = awaitError { Adapty.preloadFlows(placementIds, callback = it) }
            .exceptionOrNull() as? AdaptyError
            ?: return emptyMap()
        (error as? AdaptyPreloadPlacementsError)?.preloadErrors?.let { return it }
        // Without per-placement detail, the one error is recorded under every requested id, so
        // each lookup still finds it. With an empty placementIds list this yields an empty map
        // even on failure.
        return placementIds.associateWith { error }
    }

    override suspend fun getFlow(
        placementId: String,
        fetchPolicy: AdaptyPlacementFetchPolicy,
    ): Result<AdaptyFlow> = awaitResult { Adapty.getFlow(placementId, fetchPolicy, callback = it) }

    override suspend fun getFlowConfiguration(
        flow: AdaptyFlow,
        locale: String,
    ): Result<AdaptyUI.FlowConfiguration> =
        awaitResult { AdaptyUI.getFlowConfiguration(flow, locale, callback = it) }

    override suspend fun getPaywallProducts(flow: AdaptyFlow): Result<List<AdaptyPaywallProduct>> =
        awaitResult { Adapty.getPaywallProducts(flow, it) }

    /** Bridges an `ErrorCallback` ("null == success") into a [Result] coroutine. */
    private suspend fun awaitError(call: (ErrorCallback) -> Unit): Result<Unit> =
        suspendCancellableCoroutine { cont ->
            call(object : ErrorCallback {
                override fun onResult(error: AdaptyError?) {
                    // The SDK must call this exactly once, since a second resume on the same
                    // continuation throws IllegalStateException. If the caller was cancelled
                    // first, the late resume is dropped and the SDK call keeps running.
                    cont.resume(if (error == null) Result.success(Unit) else Result.failure(error))
                }
            })
        }

    /** Bridges a `ResultCallback` (`AdaptyResult`) into a [Result] coroutine. */
    private suspend fun <T> awaitResult(call: (ResultCallback<T>) -> Unit): Result<T> =
        suspendCancellableCoroutine { cont ->
            call(object : ResultCallback<T> {
                // The same once-only rule applies as in awaitError. The when must cover every
                // AdaptyResult case to compile, so only success or failure reaches the caller.
                override fun onResult(result: AdaptyResult<T>) {
                    cont.resume(
                        when (result) {
                            is AdaptyResult.Success -> Result.success(result.value)
                            is AdaptyResult.Error -> Result.failure(result.error)
                        }
                    )
                }
            })
        }
}
