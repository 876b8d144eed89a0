/*
 * Robolectric tests of Utils. The dialog test passes if no call throws, and the request test
 * counts Volley worker threads.
 */
package com.dalvonex.lib_nativeemail.utils

import com.android.volley.NetworkDispatcher
import com.android.volley.Request
import com.dalvonex.lib_nativeemail.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Utils' progress dialog and request queue. */
@RunWith(RobolectricTestRunner::class)
class UtilsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aDismissListenerCanBeSetOnAProgressDialogThatShowsNoAnimation() {
        val dialog = Utils.TransparentProgressDialog(app, R.drawable.bg_circle)
        dialog.setOnDismissListener {}
        dialog.show()
        dialog.setOnDismissListener(null)
    }

    @Test
    fun requestsShareOneQueue() {
        // Counts live NetworkDispatcher threads, the workers that a started Volley RequestQueue
        // runs; Volley's default queue starts four of them.
        fun dispatchers() = Thread.getAllStackTraces().keys.count { it is NetworkDispatcher }
        val before = dispatchers()
        // Each call uses a new Utils. At most four new dispatchers means the three calls started
        // one queue between them, not three.
        repeat(3) { Utils(app).CallVolleyRequestWithoutjson("token", Request.Method.GET, null, "http://127.0.0.1:9/", {}) }
        assertTrue(dispatchers() - before <= 4)
    }
}
