package com.dalvonex.lib_nativeemail.activities.hotmail

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalvonex.lib_nativeemail.R
import com.dalvonex.lib_nativeemail.activities.WelComeActivity
import com.dalvonex.lib_nativeemail.data.Constant
import com.dalvonex.lib_nativeemail.models.Message_Hotmail
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.graph.GraphServer
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Paths
import java.util.Base64

fun <T : View> Activity.view(id: Int): T = findViewById<T>(id)!!

/** Runs the mail screens as the app joins them, against a Graph stand-in on a free local port. */
class MailScreens {
    val graph = GraphServer(Paths.get(GraphServer.DEFAULT_DATA))
    val base: String = graph.start(0)

    init {
        Constant.setGraphUrl(base)
        System.clearProperty("msal.username")
    }

    fun stop() = graph.stop()

    private val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    private val network = connectivity.activeNetworkInfo

    /** Takes the device off the network, or puts it back on. */
    fun online(on: Boolean) = shadowOf(connectivity).setActiveNetworkInfo(if (on) network else null)

    /** Lets the main looper run what the background threads hand it until the condition holds. */
    fun until(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    /** Waits for the activity to start the given screen and returns that start. */
    fun started(from: Activity, screen: Class<*>): Intent {
        var intent: Intent? = null
        until("${screen.simpleName} to start") {
            val next = shadowOf(from).nextStartedActivity
            if (next != null && next.component?.className == screen.name) intent = next
            intent != null
        }
        return intent!!
    }

    fun <T : Activity> open(screen: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(screen, intent).setup().get()

    /** Signs in from the welcome screen and returns the inbox it opens, once its first page is listed. */
    fun signIn(): HotmailInboxActivity {
        val welcome = Robolectric.buildActivity(WelComeActivity::class.java).setup().get()
        welcome.view<View>(R.id.signIn).performClick()
        val auth = open(HotMailAuthorization::class.java, started(welcome, HotMailAuthorization::class.java))
        val inbox = open(HotmailInboxActivity::class.java, started(auth, HotmailInboxActivity::class.java))
        until("the first page") { inbox.messagesAdapter.messageListWithAds.size == 10 }
        return inbox
    }

    fun subjects(inbox: HotmailInboxActivity): List<String> = inbox.messagesAdapter.messageListWithAds.map(Message_Hotmail::getSubject)

    /** Lays the list out so its rows are bound, as on a 480 x 2000 px screen. */
    fun layOut(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 2000)
    }

    /** Sends a Graph request as the user, the way another device of theirs would. */
    fun request(user: String, method: String, path: String, body: String? = null): Int {
        val connection = URL(base + path).openConnection() as HttpURLConnection
        connection.requestMethod = if (body == null) method else "POST"
        connection.setRequestProperty("X-HTTP-Method-Override", method)
        connection.setRequestProperty("Authorization", "Bearer standin." +
                Base64.getUrlEncoder().withoutPadding().encodeToString(user.toByteArray()))
        if (body != null) {
            connection.doOutput = true
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        return connection.responseCode
    }

    fun assertSubjects(expected: List<String>, inbox: HotmailInboxActivity) = assertEquals(expected, subjects(inbox))
}
