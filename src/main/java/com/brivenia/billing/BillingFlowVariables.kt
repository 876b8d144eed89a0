/*
 * Exposes an app-wide premium flag as a read-only StateFlow that only this module can change.
 */
package com.brivenia.billing

import com.brivenia.analytics.TrackEvents
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object BillingFlowVariables {
    private val _isPremium = MutableStateFlow(false)
    val isPremium: StateFlow<Boolean> = _isPremium

    internal fun updateIsPremium(value: Boolean) {
        // Sent on every call, even when the flag is unchanged.
        TrackEvents.setUserProps(mapOf("is_pro" to value.toString()))
        if (_isPremium.value != value) {
            _isPremium.value = value
        }
    }
}
