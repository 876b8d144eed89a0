// Stand-in for the Adapty SDK's models (see com/adapty/Adapty.kt).
package com.adapty.models

import com.android.billingclient.api.Purchase
import java.math.BigDecimal

class AdaptyConfig private constructor(
    val apiKey: String,
    val customerUserId: String?,
    val obfuscatedAccountId: String?,
) {
    class Builder(private val apiKey: String) {
        private var customerUserId: String? = null
        private var obfuscatedAccountId: String? = null

        fun withCustomerUserId(id: String?) = apply { customerUserId = id }
        fun withGPObfuscatedAccountId(id: String?) = apply { obfuscatedAccountId = id }
        fun build() = AdaptyConfig(apiKey, customerUserId, obfuscatedAccountId)
    }
}

/** A placement's flow: a view (a title) and the products it offers. */
class AdaptyFlow(val placementId: String, val title: String?, val products: List<AdaptyPaywallProduct>) {
    val hasViewConfiguration: Boolean get() = title != null
}

class AdaptyPaywallProduct(
    val vendorProductId: String,
    val localizedTitle: String,
    val price: Price,
    /** ISO-8601 period such as P1W, P1M or P1Y. */
    val subscriptionPeriod: String,
    /** The access level that a purchase of this product grants. */
    val accessLevelId: String,
) {
    class Price(val amount: BigDecimal, val currencyCode: String, val localizedString: String)
}

class AdaptyIntegrationIdentifier private constructor(val key: Key, val value: String) {
    enum class Key(val value: String) {
        APPMETRICA_DEVICE_ID("appmetrica_device_id"),
        APPMETRICA_PROFILE_ID("appmetrica_profile_id"),
        FIREBASE_APP_INSTANCE_ID("firebase_app_instance_id"),
    }

    companion object {
        fun appmetricaDeviceId(value: String) = AdaptyIntegrationIdentifier(Key.APPMETRICA_DEVICE_ID, value)
        fun appmetricaProfileId(value: String) = AdaptyIntegrationIdentifier(Key.APPMETRICA_PROFILE_ID, value)
        fun firebaseAppInstanceId(value: String) = AdaptyIntegrationIdentifier(Key.FIREBASE_APP_INSTANCE_ID, value)
    }
}

sealed class AdaptyPlacementFetchPolicy {
    object ReturnCacheDataElseLoad : AdaptyPlacementFetchPolicy()
}

class AdaptyProfile(
    val profileId: String,
    val customerUserId: String?,
    val accessLevels: Map<String, AccessLevel>,
) {
    /** expiresAt is an ISO-8601 date and time, such as 2030-01-31T12:00:00Z; null never expires. */
    class AccessLevel(val id: String, val isActive: Boolean, val vendorProductId: String, val expiresAt: String?)
}

sealed class AdaptyPurchaseResult {
    class Success(val profile: AdaptyProfile, val purchase: Purchase?) : AdaptyPurchaseResult()
    object UserCanceled : AdaptyPurchaseResult()
    object Pending : AdaptyPurchaseResult()
}
