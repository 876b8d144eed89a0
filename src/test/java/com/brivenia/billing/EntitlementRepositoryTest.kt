/*
 * Robolectric tests of how EntitlementRepository decides isPremium. The inputs are the profile's
 * access levels, the premium flag stored in preferences, and the A1Pass switch. The tests also
 * check that the result is mirrored into BillingFlowVariables.isPremium and that planDetails
 * follows the granting level.
 */
package com.brivenia.billing

import androidx.datastore.preferences.core.edit
import com.brivenia.billing.internal.EntitlementRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EntitlementRepositoryTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun onlyAnActivePremiumLevelOfTheProfileGrantsPremium() {
        val repo = EntitlementRepository()
        // An active level with id premium grants premium whatever its product, and planDetails
        // carries that product.
        repo.onProfile(profile(level(product = "premium_week")))
        assertTrue(repo.isPremium() && BillingFlowVariables.isPremium.value)
        assertEquals("premium_week", repo.planDetails!!.vendorProductId)

        // The same id but inactive clears both the flag and the plan.
        repo.onProfile(profile(level(active = false)))
        assertFalse(repo.isPremium() || BillingFlowVariables.isPremium.value)
        assertNull(repo.planDetails)

        // An active level under any other id grants nothing.
        repo.onProfile(profile(level(id = "gold")))
        assertFalse(repo.isPremium())
    }

    @Test
    fun theStoredFlagStandsInUntilAProfileArrives() = runBlocking {
        // Clears the preferences first so that a flag stored by an earlier test cannot seed
        // premium here.
        app.billingPreferences.edit { it.clear() }
        val first = EntitlementRepository()
        first.seed(app)
        assertFalse(first.isPremium())
        first.onProfile(profile(level()))
        // The flag is written asynchronously, so the test waits until the DataStore holds true
        // before a fresh repository seeds from it.
        waitFor("the premium flag to be stored") {
            runBlocking { app.billingPreferences.data.first()[BillingPreferences.IS_PREMIUM] == true }
        }

        val next = EntitlementRepository()
        next.seed(app)
        assertTrue(next.isPremium())
        // An empty profile that arrives after seeding overrides the stored flag.
        next.onProfile(profile())
        assertFalse(next.isPremium())
    }

    @Test
    fun a1PassAddsAccessThatSeedingDoesNotUndo() = runBlocking {
        val repo = EntitlementRepository()
        // A1Pass turned on before an empty profile and a seed still leaves premium on after both.
        repo.setA1Pass(app, true)
        repo.onProfile(profile())
        repo.seed(app)
        assertTrue(repo.isPremium())

        // With A1Pass off and no premium level on the profile, nothing grants access.
        repo.setA1Pass(app, false)
        assertFalse(repo.isPremium() || BillingFlowVariables.isPremium.value)
    }
}
