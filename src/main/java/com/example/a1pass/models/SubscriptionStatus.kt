/*
 * Carries a list of Subscription entries plus an a1PassActive flag.
 */
package com.example.a1pass.models

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization fills in the empty list and false when a field is absent.
 */
@Serializable
data class SubscriptionStatus(
    @SerializedName("subscriptions") val subscriptions: List<Subscription> = emptyList(),
    @SerializedName("a1PassActive") val a1PassActive: Boolean = false
)
