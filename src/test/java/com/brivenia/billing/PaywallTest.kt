/*
 * Robolectric tests that drive AdaptyUseCase's paywall inside a FragmentActivity. They cover the
 * rows a free user sees, restore and purchase taps, the purchased-plan dialog, and the cases where
 * showPaywall declines to open. Each test starts as a free, online user and ends with A1Pass off
 * and an empty profile restored. The paywall is the fragment tagged PaywallFragment, and its rows
 * are the TextView children of its flow view. The purchase test points RetrofitHelper at a local
 * A1PassServer and checks the POST that server receives.
 */
package com.brivenia.billing

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import com.adapty.Adapty
import com.adapty.ui.AdaptyFlowView
import com.brivenia.billing_module.R
import com.example.a1pass.retrofit.RetrofitHelper
import com.example.a1pass.server.A1PassServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

/**
 * The billing objects live for the whole test run, as they do for the app's process: the restore
 * test runs before the purchase test (names in order), since a purchase stays on the profile.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class PaywallTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Shadowed in freeUser to report internet, and cleared in the offline test.
     */
    private val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private lateinit var activity: FragmentActivity

    @Before
    fun freeUser() {
        // Running the teardown here as well gives the first test the same free start as the rest.
        resetPremium()
        // An online device: its network reports internet access.
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // The capabilities are attached to the current active network, so an online check that
        // reads them sees internet.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    @After
    fun resetPremium() {
        AdaptyUseCase.setA1PassActive(app, false)
        AdaptyUseCase.onRestore(profile())
    }

    /**
     * Null when no paywall is showing or after it has been removed.
     */
    private fun paywall() = activity.supportFragmentManager.findFragmentByTag("PaywallFragment")

    private fun openPaywall(): List<TextView> {
        // Products load asynchronously, so the flow view starts out empty.
        AdaptyUseCase.showPaywall(activity, PlacementIds.CROWN_PLACEMENT)
        lateinit var flowView: AdaptyFlowView
        waitFor("the paywall's products") {
            // Read again on each pass, so the view returned is the one that passed the last check.
            flowView = paywall()!!.requireView().requireViewById<AdaptyFlowView>(R.id.flowView)
            flowView.childCount > 0
        }
        // Once rows exist, the loading spinner must be gone.
        assertEquals(View.GONE, paywall()!!.requireView().requireViewById<View>(R.id.progressBar).visibility)
        // Each child is cast to TextView, so a child of any other type fails the test.
        return flowView.children.map { it as TextView }.toList()
    }

    /**
     * Matches by prefix, so "Yearly" finds "Yearly  $29.99". It throws when no row matches.
     */
    private fun List<TextView>.tap(label: String) = first { it.text.startsWith(label) }.performClick()

    @Test
    fun emptyRestoreShowsTheRestoreError() {
        openPaywall().tap("Restore")
        // With no purchase on the profile, restore shows the restore_error toast and the paywall
        // stays open.
        assertEquals(app.getString(R.string.restore_error), ShadowToast.getTextOfLatestToast())
        assertFalse(paywall()!!.isRemoving)
    }

    @Test
    fun paywallShowsTheProductsToAFreeUser() {
        assertEquals(
            listOf("Go Premium", "Weekly  $2.99", "Monthly  $6.99", "Yearly  $29.99", "Restore purchases", "Close"),
            openPaywall().map { it.text.toString() }
        )
    }

    @Test
    fun purchaseTurnsPremiumOnAndIsSavedToA1Pass() {
        A1PassServer().use { server ->
            System.setProperty(RetrofitHelper.BASE_URL_PROPERTY, server.baseUrl())
            try {
                val rows = openPaywall()
                // Makes the next purchase succeed.
                Adapty.approveNextPurchase()
                rows.tap("Yearly")
                // Premium is already on right after the tap, before the save reaches the server.
                assertTrue(BillingFlowVariables.isPremium.value)
                // The save's outcome is read from the last TrackEvents log line that names the
                // save-status event.
                fun saveStatus() = ShadowLog.getLogsForTag("TrackEvents")
                    .lastOrNull { "event_app_a1pass_save_purchase_status" in it.msg }?.msg
                waitFor("the paywall to close and A1Pass to answer") { paywall() == null && saveStatus() != null }
                // The log message doubles as the assertion message, so a failure shows what the
                // save reported.
                assertTrue(saveStatus()!!, "isSuccess=true" in saveStatus()!!)
                // single() requires exactly one request to have reached the server.
                val saved = server.received().single()
                assertEquals("POST", saved.method)
                // The body is checked by substring: the bought product id as plan and this app's
                // package as bundleName.
                assertTrue(saved.body, "\"plan\":\"premium_year\"" in saved.body && "\"bundleName\":\"${app.packageName}\"" in saved.body)
            } finally {
                // Cleared even when the test fails, so later tests do not send to a server that
                // has been closed.
                System.clearProperty(RetrofitHelper.BASE_URL_PROPERTY)
            }
        }
    }

    @Test
    fun purchasedPlanDialogShowsTheActivePlan() {
        // Restoring a profile with a yearly level and an expiry makes that the active plan the
        // dialog shows.
        AdaptyUseCase.onRestore(profile(level(product = "premium_year", expiresAt = "2030-01-31T12:00:00Z")))
        val dialog = PurchasedPlanFragment().also { it.showNow(activity.supportFragmentManager, null) }.requireView()
        assertEquals("Yearly Plan", dialog.requireViewById<TextView>(R.id.planName).text.toString())
        // The dialog shows only the date part of the expiry timestamp.
        assertEquals("2030-01-31", dialog.requireViewById<TextView>(R.id.subsEnd).text.toString())

        dialog.requireViewById<View>(R.id.email_us).performClick()
        // The started intent carries the mail intent in EXTRA_INTENT, as a chooser does.
        val mail = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("mailto:", mail.dataString)
        // The mail must have exactly one recipient.
        assertEquals("support@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
    }

    @Test
    fun showPaywallSkipsPremiumAndOfflineUsers() {
        // An active A1Pass counts as premium, so no paywall is added.
        AdaptyUseCase.setA1PassActive(app, true)
        AdaptyUseCase.showPaywall(activity, PlacementIds.CROWN_PLACEMENT)
        assertNull(paywall())

        AdaptyUseCase.setA1PassActive(app, false)
        // With no network at all, showPaywall shows a toast instead of the paywall.
        shadowOf(connectivity).clearAllNetworks()
        AdaptyUseCase.showPaywall(activity, PlacementIds.CROWN_PLACEMENT)
        assertNull(paywall())
        assertEquals("No internet connection.", ShadowToast.getTextOfLatestToast())
    }
}
