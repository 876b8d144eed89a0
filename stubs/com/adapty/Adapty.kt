// Stand-in for the Adapty SDK (com.adapty 4.x with its Flow API, not served here). It is a billing
// service, so it is not rebuilt: it answers unpaid. Profiles start with no access level, a purchase
// ends unpaid and a restore finds nothing new; only a test's own approveNextPurchase() lets one
// purchase through. Placements, flows and products come from the fallback file handed to
// setFallback. Callbacks run at once on the calling thread.
package com.adapty

import android.content.Context
import android.util.Log
import com.adapty.errors.AdaptyError
import com.adapty.errors.AdaptyPreloadPlacementsError
import com.adapty.models.AdaptyConfig
import com.adapty.models.AdaptyFlow
import com.adapty.models.AdaptyIntegrationIdentifier
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyPlacementFetchPolicy
import com.adapty.models.AdaptyProfile
import com.adapty.models.AdaptyPurchaseResult
import com.adapty.utils.AdaptyLogLevel
import com.adapty.utils.AdaptyResult
import com.adapty.utils.ErrorCallback
import com.adapty.utils.FileLocation
import com.adapty.utils.ResultCallback
import java.math.BigDecimal
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Currency
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import org.json.JSONObject

fun interface OnProfileUpdatedListener {
    fun onProfileReceived(profile: AdaptyProfile)
}

object Adapty {
    var logLevel: AdaptyLogLevel? = null

    private var profile: AdaptyProfile? = null
    private var flows: Map<String, AdaptyFlow>? = null
    // getFlow calls made before the fallback file arrives, answered once it does.
    private val waitingForFlows = mutableListOf<() -> Unit>()
    private var profileListener: OnProfileUpdatedListener? = null
    private val integrationIds = mutableMapOf<String, String>()
    private var purchaseApproved = false

    fun activate(context: Context, config: AdaptyConfig) = synchronized(this) {
        profile = AdaptyProfile(UUID.randomUUID().toString(), config.customerUserId, emptyMap())
    }

    fun identify(customerUserId: String, obfuscatedAccountId: String?, callback: ErrorCallback) {
        callback.onResult(withProfile {
            profile = AdaptyProfile(it.profileId, customerUserId, it.accessLevels)
        }.errorOrNull())
    }

    fun setIntegrationIdentifier(identifier: AdaptyIntegrationIdentifier, callback: ErrorCallback) {
        // Identifiers are only kept in this map and never sent anywhere, unlike the Adapty SDK,
        // which sends them to Adapty's servers.
        callback.onResult(withProfile { integrationIds[identifier.key.value] = identifier.value }.errorOrNull())
    }

    fun getProfile(callback: ResultCallback<AdaptyProfile>) = callback.onResult(withProfile { it })

    fun setOnProfileUpdatedListener(listener: OnProfileUpdatedListener?) = synchronized(this) {
        profileListener = listener
    }

    fun setFallback(location: FileLocation, callback: ErrorCallback) {
        val parsed = try {
            location.open().bufferedReader().use { parseFallback(it.readText()) }
        } catch (e: Exception) {
            return callback.onResult(fail("Fallback file not read: ${e.message}"))
        }
        val waiting = synchronized(this) {
            flows = parsed
            waitingForFlows.toList().also { waitingForFlows.clear() }
        }
        waiting.forEach { it() }
        callback.onResult(null)
    }

    /**
     * Placements are only checked against the fallback file and nothing is loaded; in the Adapty
     * SDK, preloading fetches them from the network.
     */
    fun preloadFlows(placementIds: List<String>, callback: ErrorCallback) {
        val known = synchronized(this) { flows.orEmpty() }
        val errors = placementIds.filter { it !in known }.associateWith { fail("No flow for placement $it") }
        callback.onResult(if (errors.isEmpty()) null else AdaptyPreloadPlacementsError(errors))
    }

    /**
     * fetchPolicy is ignored and the flow comes only from the fallback file. The Adapty SDK
     * instead uses the policy to choose between cached and freshly loaded data, and falls back to
     * the file only when loading fails.
     */
    fun getFlow(
        placementId: String,
        fetchPolicy: AdaptyPlacementFetchPolicy,
        callback: ResultCallback<AdaptyFlow>,
    ) {
        val answer = {
            val flow = synchronized(this) { flows?.get(placementId) }
            callback.onResult(if (flow != null) AdaptyResult.Success(flow) else AdaptyResult.Error(fail("No flow for placement $placementId")))
        }
        val active = withProfile { it }
        if (active is AdaptyResult.Error) return callback.onResult(active)
        val waiting = synchronized(this) { (flows == null).also { if (it) waitingForFlows += answer } }
        if (!waiting) answer()
    }

    fun getPaywallProducts(flow: AdaptyFlow, callback: ResultCallback<List<AdaptyPaywallProduct>>) {
        callback.onResult(
            if (flow.products.isEmpty()) AdaptyResult.Error(fail("No products for placement ${flow.placementId}"))
            else AdaptyResult.Success(flow.products)
        )
    }

    /** Ends unpaid unless a test approved this purchase beforehand. */
    fun makePurchase(product: AdaptyPaywallProduct, callback: ResultCallback<AdaptyPurchaseResult>) {
        val result = withProfile {
            if (!purchaseApproved) throw fail("No store here: the purchase was not made")
            purchaseApproved = false
            val level = AdaptyProfile.AccessLevel(product.accessLevelId, true, product.vendorProductId, expiry(product.subscriptionPeriod))
            AdaptyProfile(it.profileId, it.customerUserId, it.accessLevels + (level.id to level))
                .also { updated -> profile = updated }
        }
        if (result is AdaptyResult.Success) {
            synchronized(this) { profileListener }?.onProfileReceived(result.value)
            callback.onResult(AdaptyResult.Success(AdaptyPurchaseResult.Success(result.value, null)))
        } else {
            callback.onResult(result as AdaptyResult.Error)
        }
    }

    /** There is no store to restore from, so the profile comes back as it is. */
    fun restorePurchases(callback: ResultCallback<AdaptyProfile>) = callback.onResult(withProfile { it })

    /** For tests only: lets the next purchase go through. Nothing in the program calls it. */
    fun approveNextPurchase() = synchronized(this) { purchaseApproved = true }

    private fun <T> withProfile(block: (AdaptyProfile) -> T): AdaptyResult<T> = try {
        synchronized(this) {
            AdaptyResult.Success(block(profile ?: throw fail("Adapty is not activated")))
        }
    } catch (e: AdaptyError) {
        AdaptyResult.Error(e)
    }

    private fun AdaptyResult<*>.errorOrNull() = (this as? AdaptyResult.Error)?.error

    private fun fail(message: String) = AdaptyError(message).also {
        if (logLevel != null) Log.e("Adapty", message)
    }

    private fun parseFallback(text: String): Map<String, AdaptyFlow> {
        val flows = mutableMapOf<String, AdaptyFlow>()
        val flowList = JSONObject(text).getJSONArray("flows")
        for (i in 0 until flowList.length()) {
            val flow = flowList.getJSONObject(i)
            val products = flow.getJSONArray("products").let { list ->
                (0 until list.length()).map { product(list.getJSONObject(it)) }
            }
            val placements = flow.getJSONArray("placements")
            for (j in 0 until placements.length()) {
                val id = placements.getString(j)
                flows[id] = AdaptyFlow(id, flow.optString("title").ifEmpty { null }, products)
            }
        }
        return flows
    }

    private fun product(json: JSONObject): AdaptyPaywallProduct {
        val amount = BigDecimal(json.getString("price"))
        val currency = json.getString("currency_code")
        val format = NumberFormat.getCurrencyInstance().apply { this.currency = Currency.getInstance(currency) }
        return AdaptyPaywallProduct(
            json.getString("vendor_product_id"),
            json.getString("title"),
            AdaptyPaywallProduct.Price(amount, currency, format.format(amount)),
            json.getString("subscription_period"),
            json.getString("access_level_id"),
        )
    }

    /** Now plus an ISO-8601 period of days, weeks, months or years, such as P1W. */
    private fun expiry(period: String): String {
        val match = Regex("P(\\d+)([DWMY])").matchEntire(period) ?: throw fail("Unknown period $period")
        val field = mapOf("D" to Calendar.DAY_OF_YEAR, "W" to Calendar.WEEK_OF_YEAR, "M" to Calendar.MONTH, "Y" to Calendar.YEAR)
        val end = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        end.add(field.getValue(match.groupValues[2]), match.groupValues[1].toInt())
        return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
            .apply { timeZone = end.timeZone }.format(end.time)
    }
}
