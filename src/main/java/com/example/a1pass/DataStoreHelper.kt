/*
 * Keeps an A1Pass status flag and a user uid in one preferences DataStore, reached through a
 * Context extension property. Reads return a Flow that emits again on each change. Writes suspend
 * until the edit is stored.
 */
package com.example.a1pass

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The delegate gives one DataStore for this name per process, and every read and write here goes
 * through it.
 */
private val Context.a1PassPreferences: DataStore<Preferences> by preferencesDataStore(name = "a1PassPreferences")

object DataStoreHelper {
    private val A1PASS_STATUS = booleanPreferencesKey("a1pass_status")
    private val USER_UID = stringPreferencesKey("user_uid")

    /** False until an A1Pass status has been stored. */
    fun getA1PassStatus(context: Context): Flow<Boolean> =
        context.a1PassPreferences.data.map { it[A1PASS_STATUS] ?: false }

    // Replaces any earlier uid. The edit is applied atomically, and the call returns once it is
    // written.
    suspend fun putUserUid(context: Context, uid: String) {
        context.a1PassPreferences.edit { it[USER_UID] = uid }
    }
}
