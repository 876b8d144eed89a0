/*
 * Tests the message view and compose screens against a local GraphServer: opening a message, its
 * attachments, delete and its failure, reply, new mail, feedback and sending a draft. Most tests
 * sign in through MailScreens and click an inbox row. They then build the next activity themselves
 * from the intent that row started, because Robolectric only records a start and does not carry it
 * out. Server state is read back with mail.graph.messages and local state with a DBFlow select, so
 * each case can check both copies. acceptPatch runs in the constructor, before any request, so the
 * mark-as-read PATCH can leave the JVM.
 */
package com.dalvonex.lib_nativeemail.activities.hotmail

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.dalvonex.lib_nativeemail.R
import com.dalvonex.lib_nativeemail.models.Message_Hotmail
import com.dalvonex.lib_nativeemail.models.Message_Hotmail_Table
import com.google.gson.JsonParser
import com.raizlabs.android.dbflow.sql.language.SQLite
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

/**
 * Android's HttpURLConnection sends PATCH (mark as read); the JVM's refuses it by a fixed list of
 * method names. Adds PATCH to that list, so Volley's requests go out here as on a device.
 */
@Suppress("UNCHECKED_CAST")
private fun acceptPatch() {
    // Unsafe's static base and offset let the code read and replace the private static array;
    // names + "PATCH" builds a new array. The check stops the swap from repeating, since the
    // constructor runs once per test.
    val methods = java.net.HttpURLConnection::class.java.getDeclaredField("methods")
    val unsafe = sun.misc.Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as sun.misc.Unsafe
    val base = unsafe.staticFieldBase(methods)
    val offset = unsafe.staticFieldOffset(methods)
    val names = unsafe.getObject(base, offset) as Array<String>
    if ("PATCH" !in names) unsafe.putObject(base, offset, names + "PATCH")
}

/** The message view, its attachments, delete, reply and compose. */
@RunWith(RobolectricTestRunner::class)
class MessageViewTest {
    /**
     * A separate MailScreens, and so a separate server, for each test instance; tearDown stops it.
     */
    private val mail = MailScreens()

    init {
        acceptPatch()
    }

    @After
    fun tearDown() = mail.stop()

    /**
     * Returns the first message in that folder with this subject, or null when none has it.
     */
    private fun serverMessage(user: String, folder: String, subject: String) =
        mail.graph.messages(user, folder).firstOrNull { it.get("subject").asString == subject }

    private fun stored(id: String): Message_Hotmail? =
        SQLite.select().from(Message_Hotmail::class.java).where(Message_Hotmail_Table.message_id.eq(id)).querySingle()

    /** Signs in and opens the message with this subject from the inbox's list. */
    private fun openFromInbox(subject: String): HotMailDetailActivity {
        val inbox = mail.signIn()
        inbox.onMessageRowClicked(mail.subjects(inbox).indexOf(subject))
        return mail.open(HotMailDetailActivity::class.java, mail.started(inbox, HotMailDetailActivity::class.java))
    }

    /**
     * Searches the view tree for a shown TextView with exactly this text. isShown needs the view
     * and all its parents visible, so hidden copies do not count.
     */
    private fun shows(view: View, text: String): Boolean = when (view) {
        is TextView -> view.isShown && view.text.toString() == text
        is ViewGroup -> (0 until view.childCount).any { shows(view.getChildAt(it), text) }
        else -> false
    }

    private fun menu(detail: HotMailDetailActivity, item: Int) =
        detail.view<Toolbar>(R.id.toolbar).menu.performIdentifierAction(item, 0)

    private fun confirmDelete(detail: HotMailDetailActivity) {
        menu(detail, R.id.action_deleteemail)
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun openingAMessageShowsItAndMarksItReadOnTheServer() {
        val detail = openFromInbox("Team lunch on Friday")
        val id = serverMessage("me@outlook.com", "Inbox", "Team lunch on Friday")!!.get("id").asString
        assertEquals("Team lunch on Friday", detail.view<TextView>(R.id.txtSubject).text.toString())
        assertEquals("ana@example.com", detail.view<TextView>(R.id.txtFrom).text.toString())
        val html = shadowOf(detail.view<WebView>(R.id.mwebView)).lastLoadDataWithBaseURL.data
        // The page loaded into the WebView must end with the message's HTML body, so the body
        // comes after any added markup.
        assertTrue(html.endsWith("<p>Shall we book the place by the river for 12:30?</p>"))
        val width = detail.resources.displayMetrics.widthPixels
        // The page's max-width is the display width minus 26 px; a 480 px wide display, for
        // example, gives "max-width: 454px;".
        assertTrue(html.contains("max-width: ${width - 26}px;"))
        // Marking as read is checked twice, first on the server and then in the stored row, since
        // the two are updated separately.
        mail.until("the message read on the server") {
            serverMessage("me@outlook.com", "Inbox", "Team lunch on Friday")!!.get("isRead").asBoolean
        }
        mail.until("the message read here") { stored(id)!!.isRead }
    }

    @Test
    fun attachmentsAreListedAndOneOpensThroughTheFileProvider() {
        val detail = openFromInbox("Photos from the trip")
        val list = detail.view<RecyclerView>(R.id.listAttachment)
        mail.until("the attachments") { list.adapter!!.itemCount == 2 }
        mail.layOut(list)
        // The row is found by its name rather than its position, so the order of the attachments
        // does not matter.
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.attachmentName)!!.text.toString() == "route.txt" }
        row.findViewById<View>(R.id.attachmentDownload)!!.performClick()
        val view = shadowOf(detail).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        // The view intent must carry the FileProvider URI for the saved file and grant read
        // access. The file itself is written under filesDir/mydir with the attachment's text.
        assertEquals(Uri.parse("content://com.dalvonex.outlookmail.provider/mydir/route.txt"), view.data)
        assertTrue(view.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val file = File(RuntimeEnvironment.getApplication().filesDir, "mydir/route.txt")
        assertEquals("Day 1: lake. Day 2: ridge trail.\n", file.readText())
    }

    @Test
    fun aMessageOpenedWithoutATokenListsItsFileAttachmentsOnly() {
        // The mail carries one item attachment and one file attachment with bytes, and only the
        // file is expected in the list.
        mail.graph.sendMail("sam@outlook.com", JsonParser.parseString("""{"subject": "Schedule",
            "body": {"contentType": "Text", "content": "The plan and last week's mail."},
            "toRecipients": [{"emailAddress": {"address": "me@outlook.com"}}],
            "attachments": [{"@odata.type": "#microsoft.graph.itemAttachment", "name": "Last week", "contentType": "message/rfc822"},
                {"name": "plan.txt", "contentType": "text/plain", "contentBytes": "UGxhbgo="}]}""").asJsonObject, true)
        mail.signIn()
        // An inbox opened offline has no token to hand on once the device is back online.
        mail.online(false)
        val inbox = mail.open(HotmailInboxActivity::class.java, Intent())
        mail.until("the stored messages") { mail.subjects(inbox).firstOrNull() == "Schedule" }
        mail.online(true)
        // The newest message, the one just sent, is row 0.
        inbox.onMessageRowClicked(0)
        val detail = mail.open(HotMailDetailActivity::class.java, mail.started(inbox, HotMailDetailActivity::class.java))
        val list = detail.view<RecyclerView>(R.id.listAttachment)
        mail.until("the attachment") { list.adapter!!.itemCount == 1 }
        mail.layOut(list)
        assertEquals("plan.txt", list.getChildAt(0).findViewById<TextView>(R.id.attachmentName)!!.text.toString())
    }

    @Test
    fun aMessageFromASenderWithNoNameOpensWithScriptsOffAndALinkNoAppTakesIsIgnored() {
        val id = serverMessage("me@outlook.com", "Inbox", "Team lunch on Friday")!!.get("id").asString
        // The sender's name is emptied on the server, so the From field must fall back to the
        // address.
        assertEquals(200, mail.request("me@outlook.com", "PATCH", "/me/messages/$id",
            """{"from": {"emailAddress": {"name": "", "address": "ana@example.com"}}}"""))
        val detail = openFromInbox("Team lunch on Friday")
        assertEquals("ana@example.com", detail.view<TextView>(R.id.txtFrom).text.toString())
        val web = detail.view<WebView>(R.id.mwebView)
        assertFalse(web.settings.javaScriptEnabled)
        // With checkActivities(true), Robolectric throws when no activity resolves an intent. A
        // result of true therefore means the client consumed the link without starting anything.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "unknown-scheme:party"))
    }

    @Test
    fun deleteRemovesTheMessageOnTheServerAndReturnsToTheInbox() {
        val detail = openFromInbox("Invoice 2291 for November")
        val id = serverMessage("me@outlook.com", "Inbox", "Invoice 2291 for November")!!.get("id").asString
        confirmDelete(detail)
        // The inbox is restarted with FLAG_ACTIVITY_CLEAR_TOP, so an inbox already on the stack is
        // reused rather than stacked again.
        assertTrue(mail.started(detail, HotmailInboxActivity::class.java).flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        assertTrue(detail.isFinishing)
        assertNull(serverMessage("me@outlook.com", "Inbox", "Invoice 2291 for November"))
        assertNull(stored(id))
    }

    @Test
    fun whenTheServerRefusesTheMessageStaysUnreadAndIsNotDeleted() {
        val inbox = mail.signIn()
        val id = serverMessage("me@outlook.com", "Inbox", "Team lunch on Friday")!!.get("id").asString
        // Deleted meanwhile from another device: Graph answers 404 to the mark-as-read and the delete.
        assertEquals(204, mail.request("me@outlook.com", "DELETE", "/me/messages/$id"))
        inbox.onMessageRowClicked(mail.subjects(inbox).indexOf("Team lunch on Friday"))
        val detail = mail.open(HotMailDetailActivity::class.java, mail.started(inbox, HotMailDetailActivity::class.java))
        confirmDelete(detail)
        // The error is looked for as shown text anywhere under lytParent, because the test reads
        // no id for where it appears.
        mail.until("the error message") { shows(detail.view(R.id.lytParent), detail.getString(R.string.an_error_occurred)) }
        // After the failure the spinner is hidden, nothing is started, and the stored copy is
        // still unread, because the mark-as-read also failed.
        assertEquals(View.GONE, detail.view<View>(R.id.loading_spinner).visibility)
        assertNull(shadowOf(detail).nextStartedActivity)
        assertFalse(stored(id)!!.isRead)
    }

    @Test
    fun replySendsAMailToTheSenderThatTheServerHolds() {
        val detail = openFromInbox("Team lunch on Friday")
        menu(detail, R.id.action_reply)
        val compose = mail.open(HotmailComposeActivity::class.java, mail.started(detail, HotmailComposeActivity::class.java))
        assertEquals("ana@example.com", compose.view<EditText>(R.id.composeTo).text.toString())
        // The text is inserted at the start of the body, before any quoted content, and the sent
        // mail is found below by that prefix.
        compose.view<EditText>(R.id.composeBody).text.insert(0, "See you there.")
        compose.view<View>(R.id.composeSend).performClick()
        mail.started(compose, HotmailInboxActivity::class.java)
        // single fails when no sent mail starts with the text or when more than one does.
        val sent = mail.graph.messages("me@outlook.com", "Sent Items")
            .single { it.getAsJsonObject("body").get("content").asString.startsWith("See you there.") }
        assertEquals("Re: Team lunch on Friday", sent.get("subject").asString)
        val to = sent.getAsJsonArray("toRecipients")
        assertEquals(1, to.size())
        assertEquals("ana@example.com", to[0].asJsonObject.getAsJsonObject("emailAddress").get("address").asString)
    }

    @Test
    fun composeFromTheInboxSendsANewMail() {
        val inbox = mail.signIn()
        inbox.view<View>(R.id.fabCompose).performClick()
        val compose = mail.open(HotmailComposeActivity::class.java, mail.started(inbox, HotmailComposeActivity::class.java))
        compose.view<EditText>(R.id.composeTo).setText("sam@outlook.com")
        compose.view<EditText>(R.id.composeSubject).setText("Concert tickets")
        compose.view<EditText>(R.id.composeBody).setText("I got two for Saturday.")
        compose.view<View>(R.id.composeSend).performClick()
        mail.started(compose, HotmailInboxActivity::class.java)
        val received = serverMessage("sam@outlook.com", "Inbox", "Concert tickets")
        assertNotNull(received)
        assertEquals("me@outlook.com", received!!.getAsJsonObject("from").getAsJsonObject("emailAddress").get("address").asString)
        assertEquals("I got two for Saturday.", received.getAsJsonObject("body").get("content").asString)
    }

    @Test
    fun feedbackFromTheInboxIsAddressedToSupportAndBackReturnsToTheInbox() {
        val inbox = mail.signIn()
        inbox.view<View>(R.id.loadfeedbacklabel).performClick()
        val compose = mail.open(HotmailComposeActivity::class.java, mail.started(inbox, HotmailComposeActivity::class.java))
        // The feedback compose opens with the support address already in the To field.
        assertEquals("support@app.example", compose.view<EditText>(R.id.composeTo).text.toString())
        // Back from compose must start the inbox, not only finish.
        compose.onBackPressed()
        mail.started(compose, HotmailInboxActivity::class.java)
        assertTrue(compose.isFinishing)
    }

    @Test
    fun aDraftOpensInComposeWithItsSubjectAndTextAndOnceSentLeavesDrafts() {
        val inbox = mail.signIn()
        val nav = inbox.view<RecyclerView>(R.id.nav_rv)
        mail.layOut(nav)
        (0 until nav.childCount).map { nav.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.nav_title)!!.text == "Drafts" }.performClick()
        // Drafts holds exactly one message on the server.
        mail.until("the drafts") { mail.subjects(inbox) == listOf("Invoice for the holiday cottage") }
        val id = inbox.messagesAdapter.messageListWithAds[0].message_id
        inbox.onMessageRowClicked(0)
        val compose = mail.open(HotmailComposeActivity::class.java, mail.started(inbox, HotmailComposeActivity::class.java))
        assertEquals("Invoice for the holiday cottage", compose.view<EditText>(R.id.composeSubject).text.toString())
        assertEquals("Dear host, could you send the invoice for our stay?", compose.view<EditText>(R.id.composeBody).text.toString())
        compose.view<EditText>(R.id.composeTo).setText("sam@outlook.com")
        compose.view<View>(R.id.composeSend).performClick()
        mail.started(compose, HotmailInboxActivity::class.java)
        assertNotNull(serverMessage("sam@outlook.com", "Inbox", "Invoice for the holiday cottage"))
        // Once sent, the draft is gone from the server's Drafts and from local storage under its
        // id.
        assertEquals(emptyList<Any>(), mail.graph.messages("me@outlook.com", "Drafts"))
        assertNull(stored(id))
    }
}
