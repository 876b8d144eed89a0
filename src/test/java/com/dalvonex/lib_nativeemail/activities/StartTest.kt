/*
 * Starts the app's launch screen under Robolectric and checks where it leads in each case: no
 * saved language, offline, premium, the app-open ad turned off, and an ad asked for too soon after
 * the last one. In every case the launch screen must start the language screen, with the control
 * activity as its redirect target, and then finish. Before each start the tests set static flags
 * on AdHelper, BillingFlowVariables and AppOpenAdHelper. These flags outlive the test instance, so
 * restore() puts two of them back after every test. The last test checks TrackEvents' anonymous
 * sign-in on its own.
 */
package com.dalvonex.lib_nativeemail.activities

import android.app.Activity
import android.net.ConnectivityManager
import android.os.Looper
import com.brivenia.ads_module.AdHelper
import com.brivenia.ads_module.adsFormatHelper.AppOpenAdHelper
import com.brivenia.ads_module.utils.AdsPreferences
import com.brivenia.ads_module.utils.appDataStore
import com.brivenia.analytics.TrackEvents
import com.brivenia.billing.BillingFlowVariables
import com.brivenia.billing.waitFor
import com.dalvonex.lib_nativeemail.language.SelectLanguageActivity
import com.google.firebase.auth.FirebaseAuth
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun restore() {
        AdHelper.appOpenAdEnabled = true
        BillingFlowVariables.updateIsPremium(false)
    }

    private fun startSplash() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    /**
     * Moves the paused main looper's clock forward and runs every post that falls due in that
     * span, so the splash's delays fire without real waiting.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS)

    private fun assertLanguageScreenOpened() {
        // nextStartedActivity hands back the earliest intent not yet taken and removes it, so each
        // call sees the next start.
        val next = shadowOf(app).nextStartedActivity
        assertEquals(SelectLanguageActivity::class.java.name, next.component!!.className)
        assertEquals(
            "com.dalvonex.lib_nativeemail.activities.ControlActivity",
            next.getStringExtra(SelectLanguageActivity.SELECT_LANGUAGE_REDIRECTION_CLASS)
        )
    }

    @Test
    fun launcherLeadsToTheLanguageScreenWhenNoneIsSaved() {
        // Builds whichever activity the manifest names as launcher, so the test also covers which
        // class the app opens with, not only SplashActivity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val splash = Robolectric.buildActivity(launcher, launch).setup().get()
        idle(13)
        assertLanguageScreenOpened()
        assertTrue(splash.isFinishing)
        // the consent step clears the stored TC string once
        waitFor("the TC string clean-up") {
            runBlocking { app.appDataStore.data.first()[AdsPreferences.isClearedTcString] } == true
        }
    }

    @Test
    fun offlineGoesStraightOn() {
        // With no active network info the device looks offline; no idle follows, so the hand-off
        // must happen during setup itself.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val splash = startSplash()
        assertLanguageScreenOpened()
        assertTrue(splash.isFinishing)
    }

    @Test
    fun premiumGoesOnAtOnceAndSkipsTheAd() {
        BillingFlowVariables.updateIsPremium(true)
        // With premium on, the value must still be zero after 13 seconds, which shows that no ad
        // display was recorded.
        AppOpenAdHelper.lastAppOpenShownTime = 0
        val splash = startSplash()
        assertLanguageScreenOpened()
        assertTrue(splash.isFinishing)
        idle(13)
        assertEquals(0L, AppOpenAdHelper.lastAppOpenShownTime)
    }

    @Test
    fun withNoAdTheTimeOutGoesOn() {
        AdHelper.appOpenAdEnabled = false
        val splash = startSplash()
        idle(5)
        // After 5 seconds nothing has started, and after 5 + 8 = 13 seconds the language screen
        // has, so the time-out falls between the two.
        assertNull(shadowOf(app).nextStartedActivity)
        idle(8)
        assertLanguageScreenOpened()
        assertTrue(splash.isFinishing)
    }

    @Test
    fun anAdAskedForWithinTheFrequencyWindowLetsTheSplashGoOn() {
        // A display time of now puts the ad request inside the frequency window, so the splash
        // must move on within 5 seconds instead of waiting for the time-out.
        AppOpenAdHelper.lastAppOpenShownTime = System.currentTimeMillis()
        val splash = startSplash()
        idle(5)
        assertLanguageScreenOpened()
        assertTrue(splash.isFinishing)
    }

    @Test
    fun anonymousSignInOnTheMainThreadSetsTheProfileIdWithoutBlocking() {
        FirebaseAuth.getInstance().signOut()
        // Sets the static mUser field to null by reflection, so the call below cannot reuse a
        // value left over from an earlier test.
        TrackEvents::class.java.getDeclaredField("mUser").apply { isAccessible = true }.set(null, null)
        val start = System.currentTimeMillis()
        TrackEvents.getFirebaseUserId()
        // Less than 3 seconds of wall time shows the call returned without waiting for the
        // sign-in.
        assertTrue(System.currentTimeMillis() - start < 3000)
        shadowOf(Looper.getMainLooper()).idle()
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // The log line is checked only after the looper has been idled, because it must contain
        // the uid that the sign-in produced.
        assertTrue(ShadowLog.getLogsForTag("AppMetrica").any { it.msg == "profile $uid" })
    }
}
