/*
 * Test helpers that build AdaptyProfile values from access levels and pump the Robolectric main
 * looper until asynchronous work shows its result.
 */
package com.brivenia.billing

import android.os.Looper
import com.adapty.models.AdaptyProfile
import org.robolectric.Shadows.shadowOf

/**
 * Levels are keyed by id, so when two levels share an id only the last one is kept.
 */
fun profile(vararg levels: AdaptyProfile.AccessLevel) =
    AdaptyProfile("profile", null, levels.associateBy { it.id })

/**
 * The defaults describe an active premium level on the yearly product with no expiry.
 */
fun level(id: String = "premium", active: Boolean = true, product: String = "premium_year", expiresAt: String? = null) =
    AdaptyProfile.AccessLevel(id, active, product, expiresAt)

/** Runs the main looper until the condition holds, for at most ten seconds. */
fun waitFor(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        // Idling runs the queued main-thread work, and the sleep gives background threads time to
        // progress between checks.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
