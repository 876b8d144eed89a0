/*
 * Describes one subscription for kotlinx serialization and Gson, with every field defaulting to an
 * empty string or false.
 */
package com.example.a1pass.models

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class Subscription(
    @SerializedName("region") val region: String = "",
    @SerializedName("productId") val productId: String = "",
    @SerializedName("startTime") val startTime: String = "",
    @SerializedName("expiryTime") val expiryTime: String = "",
    @SerializedName("autoRenewEnabled") val autoRenewEnabled: Boolean = false,
    @SerializedName("subscriptionState") val subscriptionState: String = ""
)
