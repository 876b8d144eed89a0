/*
 * Declares a preferences DataStore on Context and the typed keys used to read and write its
 * entries.
 */
package com.brivenia.ads_module.utils

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

/**
 * The delegate yields one DataStore instance for this file name across the process.
 */
val Context.appDataStore: DataStore<Preferences> by preferencesDataStore(name = "my_dataStore")

/** Keys of [appDataStore]. */
object AdsPreferences {
    val isClearedTcString = booleanPreferencesKey("isClearedTcString")
    val IABTCF_TCString = stringPreferencesKey("IABTCF_TCString")
}
