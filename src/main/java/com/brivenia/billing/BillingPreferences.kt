/*
 * Declares a preferences DataStore on Context and the key for a stored premium flag.
 */
package com.brivenia.billing

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

/**
 * A top-level delegate, so all Contexts share one store for this file name.
 */
val Context.billingPreferences: DataStore<Preferences> by preferencesDataStore(name = "billingPreferences")

object BillingPreferences {
    val IS_PREMIUM = booleanPreferencesKey("is_premium")
}
