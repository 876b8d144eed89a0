package com.brivenia.analytics

import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TrackEventsTest {
    @Test
    fun initialisesWithTheAnonymousUser() {
        TrackEvents.initializeAppMetricaAndFA(RuntimeEnvironment.getApplication())
        TrackEvents.logEvent("probe", mapOf("k" to "v"))
        assertEquals(FirebaseAuth.getInstance().currentUser!!.uid, TrackEvents.getAppMetricaProfileId())
    }
}
