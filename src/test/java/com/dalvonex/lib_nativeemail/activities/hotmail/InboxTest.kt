/*
 * Drives the Hotmail inbox screen end to end against a GraphServer started on a local port. The
 * covered cases are listing, pull-to-refresh, paging, folder choice, search, multi-select delete,
 * sign-out, one-time-code rows, attachment previews and offline use. Each test starts from
 * MailScreens.signIn, which returns only once the first ten rows are listed. The tests then act on
 * views directly, or on private fields read with ReflectionHelpers. Loading and server replies run
 * off the main thread, so results are awaited with mail.until, which idles the main looper every
 * 20 ms for up to 15 seconds. Expected subjects come from the server's own folders, so the tests
 * follow whatever data that server holds.
 */
package com.dalvonex.lib_nativeemail.activities.hotmail

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dalvonex.lib_nativeemail.R
import com.dalvonex.lib_nativeemail.activities.WelComeActivity
import com.dalvonex.lib_nativeemail.models.HotmailAdr
import com.dalvonex.lib_nativeemail.models.HotmailAdr_Table
import com.google.gson.JsonParser
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.IPublicClientApplication
import com.microsoft.identity.client.ISingleAccountPublicClientApplication
import com.microsoft.identity.client.PublicClientApplication
import com.microsoft.identity.client.SilentAuthenticationCallback
import com.microsoft.identity.client.exception.MsalException
import com.microsoft.identity.client.exception.MsalUiRequiredException
import com.dalvonex.lib_nativeemail.models.Message_Hotmail
import com.dalvonex.lib_nativeemail.models.Message_Hotmail_Table
import com.dalvonex.lib_nativeemail.utils.Utils
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.sql.language.Select
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

/** The inbox's jobs against the Graph stand-in. */
@RunWith(RobolectricTestRunner::class)
class InboxTest {
    /**
     * Each test instance gets its own MailScreens, and with it its own server on a free port,
     * which tearDown stops.
     */
    private val mail = MailScreens()

    @After
    fun tearDown() = mail.stop()

    /**
     * Subjects in the server's order for that folder; the tests compare the app's list against
     * this, so the expected order comes from the server.
     */
    private fun server(folder: String) = mail.graph.messages("me@outlook.com", folder).map { it["subject"].asString }

    private fun row(inbox: HotmailInboxActivity, position: Int): View {
        // The list is measured and laid out first, because findViewHolderForAdapterPosition
        // returns null for rows that have no holder yet. A position below the 2000 px height still
        // gives null, and the !! then throws.
        val list = inbox.view<RecyclerView>(R.id.listMessages)
        mail.layOut(list)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun snackbar(inbox: HotmailInboxActivity): String? =
        inbox.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    @Test
    fun listsTheInboxNewestFirst() {
        val inbox = mail.signIn()
        mail.assertSubjects(server("Inbox").take(10), inbox)
    }

    @Test
    fun pullToRefreshPicksUpAMessageAddedOnTheServer() {
        val inbox = mail.signIn()
        // The top row is marked read on the server from outside the app, so the refresh must
        // update that stored row as well as add the new mail.
        val read = inbox.messagesAdapter.messageListWithAds[0].message_id
        assertEquals(200, mail.request("me@outlook.com", "PATCH", "/me/messages/$read", """{"isRead": true}"""))
        mail.graph.sendMail("sam@outlook.com", JsonParser.parseString("""{"subject": "Concert tickets",
            "body": {"contentType": "Text", "content": "Two seats are yours."},
            "toRecipients": [{"emailAddress": {"name": "Me", "address": "me@outlook.com"}}]}""").asJsonObject, true)
        val refresh = inbox.view<SwipeRefreshLayout>(R.id.refreshMessages)
        (ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(refresh, "mListener")).onRefresh()
        mail.until("the new message on top") { mail.subjects(inbox).firstOrNull() == "Concert tickets" }
        // Eleven rows: the first page of ten plus the message just sent.
        assertEquals(11, mail.subjects(inbox).size)
        mail.until("the stored message to be refreshed") {
            SQLite.select().from(Message_Hotmail::class.java).where(Message_Hotmail_Table.message_id.eq(read)).querySingle()!!.isRead
        }
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPage() {
        val inbox = mail.signIn()
        val list = inbox.view<RecyclerView>(R.id.listMessages)
        // A second of looper time passes before the scroll, so the list is laid out first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Position 9 is the last row of the first ten-row page, which is the end the pager reacts
        // to.
        list.smoothScrollToPosition(9)
        mail.until("the second page") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // Twelve rows means the second page added the rest of the server's inbox, which the
            // next line checks in server order.
            mail.subjects(inbox).size == 12
        }
        mail.assertSubjects(server("Inbox"), inbox)
    }

    /**
     * Clicks the drawer entry whose title equals the folder name; first throws if no laid-out
     * entry matches.
     */
    private fun choose(inbox: HotmailInboxActivity, folder: String) {
        val nav = inbox.view<RecyclerView>(R.id.nav_rv)
        mail.layOut(nav)
        (0 until nav.childCount).map { nav.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.nav_title)!!.text == folder }.performClick()
    }

    @Test
    fun choosingAFolderInTheDrawerListsThatFolder() {
        val inbox = mail.signIn()
        choose(inbox, "Sent Items")
        mail.until("the sent items") { mail.subjects(inbox) == server("Sent Items") }
        assertEquals("Sent Items", inbox.view<Toolbar>(R.id.toolbar).title)
    }

    private fun search(inbox: HotmailInboxActivity, query: String) {
        val toolbar = inbox.view<Toolbar>(R.id.toolbar)
        toolbar.performClick()
        (toolbar.menu.findItem(R.id.action_search).actionView as SearchView).setQuery(query, true)
    }

    /** Tells the list's scroll listeners of a gesture's scroll states, one main-loop pass apart. */
    private fun scroll(list: RecyclerView, vararg states: Int) {
        for (state in states) {
            // Works on a copy made with toList, so a listener that adds or removes listeners
            // during the callback does not disturb the loop.
            ReflectionHelpers.getField<List<RecyclerView.OnScrollListener>>(list, "mScrollListeners").toList()
                .forEach { it.onScrollStateChanged(list, state) }
            // The sleep gives background threads time to post their results, and idle then runs
            // those posts before the next state is sent.
            Thread.sleep(200)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun aSearchListsOnlyTheMatchingMessages() {
        val inbox = mail.signIn()
        search(inbox, "invoice")
        mail.until("the search results") {
            // The expected list fixes both which messages match and their order.
            mail.subjects(inbox) == listOf("Invoice for the holiday cottage", "Invoice question", "Invoice 2291 for November")
        }
    }

    @Test
    fun scrollingTheSearchResultsListsEachResultOnce() {
        val inbox = mail.signIn()
        search(inbox, "e") // all 16 of the mailbox's messages, on two pages
        // Ten rows is the first page of the search results.
        mail.until("the first page of results") { mail.subjects(inbox).size == 10 }
        // The stand-in answers only once the gesture is over.
        synchronized(mail.graph) {
            scroll(inbox.view(R.id.listMessages), RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING, RecyclerView.SCROLL_STATE_IDLE)
        }
        mail.until("the second page of results") { mail.subjects(inbox).size >= 16 }
        // One more second lets any late duplicate page land. After that, 16 distinct rows and 16
        // rows in all mean no result is repeated or missing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(16, mail.subjects(inbox).distinct().size)
        assertEquals(16, mail.subjects(inbox).size)
    }

    private fun deleteSelected(inbox: HotmailInboxActivity, vararg positions: Int) {
        // A long click starts selection with the first row, and each further row is added through
        // its icon. The delete then comes from the action mode's menu, read from the private
        // actionMode field, and the confirm dialog's positive button.
        row(inbox, positions[0]).performLongClick()
        for (position in positions.drop(1)) row(inbox, position).findViewById<View>(R.id.icon_container)!!.performClick()
        ReflectionHelpers.getField<ActionMode>(inbox, "actionMode").menu.performIdentifierAction(R.id.action_delete, 0)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun deletingTwoSelectedMessagesRemovesThemOnTheServerAndInTheList() {
        val inbox = mail.signIn()
        val before = mail.subjects(inbox)
        deleteSelected(inbox, 1, 2)
        // The expected list is the old one without rows 1 and 2, with the rest in their order.
        val left = before - listOf(before[1], before[2])
        mail.until("the rows to go") { mail.subjects(inbox) == left }
        // The eight remaining rows must equal the server's first eight, so nothing else moved or
        // vanished.
        assertEquals(server("Inbox").take(8), left)
        assertFalse(server("Inbox").contains(before[1]) || server("Inbox").contains(before[2]))
    }

    @Test
    fun aDeleteTheServerRefusesKeepsTheMessageAndSaysSo() {
        val inbox = mail.signIn()
        val first = inbox.messagesAdapter.messageListWithAds[0]
        // The message is deleted on the server first (204), so the app's own delete of it fails
        // and the row must stay on top.
        assertEquals(204, mail.request("me@outlook.com", "DELETE", "/me/messages/" + first.message_id))
        deleteSelected(inbox, 0)
        mail.until("the error") { snackbar(inbox) == inbox.getString(R.string.an_error_occurred) }
        assertEquals(first.subject, mail.subjects(inbox)[0])
    }

    @Test
    fun signingOutForgetsTheAccountSwitchesToTheOtherOneAndLeadsToTheWelcomeScreen() {
        val inbox = mail.signIn()
        // A second saved account, so the sign-out must leave it as the only account and make it
        // the default.
        HotmailAdr().apply { email = "sam@outlook.com"; uid = "sam-uid"; emailType = "Hotmail" }.save()
        inbox.view<View>(R.id.logoutlable).performClick()
        val confirm = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The confirm dialog is followed by another dialog, the sign-out message, whose positive
        // button leads on to the welcome screen.
        mail.until("the sign-out message") { ShadowDialog.getLatestDialog() !== confirm }
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        mail.started(inbox, WelComeActivity::class.java)
        mail.until("the account to go") {
            Select().from(HotmailAdr::class.java).queryList().map { it.email to it.isDefault } == listOf("sam@outlook.com" to true)
        }
        // "?" means neither callback has run yet; a success stores the username and an error
        // stores the exception.
        var signedIn: Any? = "?"
        // A fresh MSAL single-account client asks for a token silently. MsalUiRequiredException
        // means MSAL no longer holds a signed-in account.
        PublicClientApplication.createSingleAccountPublicClientApplication(inbox, R.raw.auth_config_single_account,
            object : IPublicClientApplication.ISingleAccountApplicationCreatedListener {
                override fun onCreated(app: ISingleAccountPublicClientApplication) = app.acquireTokenSilentAsync(
                    arrayOf("Mail.Read"), null, object : SilentAuthenticationCallback {
                        override fun onSuccess(result: IAuthenticationResult) { signedIn = result.account.username }
                        override fun onError(exception: MsalException) { signedIn = exception }
                    })
                override fun onError(exception: MsalException) {}
            })
        mail.until("MSAL to have no account") { signedIn is MsalUiRequiredException }
    }

    @Test
    fun aMessageWithAOneTimeCodeShowsTheCodeWithItsCopyButton() {
        val inbox = mail.signIn()
        val otp = row(inbox, 0)
        // The top row's code block is visible, and its copy button puts that exact text on the
        // clipboard. Row 2, which has no code, keeps the block hidden.
        assertEquals(View.VISIBLE, otp.findViewById<View>(R.id.ll_otp)!!.visibility)
        assertEquals("482913", otp.findViewById<TextView>(R.id.otp_code)!!.text.toString())
        otp.findViewById<View>(R.id.copy_otp)!!.performClick()
        val clipboard = inbox.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("482913", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("Security notice", mail.subjects(inbox)[2])
        assertEquals(View.GONE, row(inbox, 2).findViewById<View>(R.id.ll_otp)!!.visibility)
    }

    @Test
    fun aRowShowsItsOwnMessagesAttachmentsOnlyWhileItStillShowsThatMessage() {
        val inbox = mail.signIn()
        val adapter = inbox.messagesAdapter
        val photos = adapter.messageListWithAds.indexOfFirst { it.subject == "Photos from the trip" }
        mail.until("the attachments to be stored") { adapter.messageListWithAds[photos].isHasImages }
        val list = inbox.view<RecyclerView>(R.id.listMessages)
        // Two holders are bound to the same message, and then one is rebound to row 0. The rebound
        // holder must not show an attachment load started for its old message, while the kept
        // holder shows both previews.
        val (rebound, kept) = List(2) { adapter.createViewHolder(list, 0) }
        adapter.onBindViewHolder(rebound, photos)
        adapter.onBindViewHolder(kept, photos)
        adapter.onBindViewHolder(rebound, 0)
        val keptPreviews = kept.itemView.findViewById<RecyclerView>(R.id.attachmentPreviewRv)!!
        mail.until("the kept row's previews") { keptPreviews.visibility == View.VISIBLE }
        // The short sleep and idle let any late load result arrive before the GONE check, so a
        // stray update would be caught.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, keptPreviews.adapter!!.itemCount)
        assertEquals(View.GONE, rebound.itemView.findViewById<View>(R.id.attachmentPreviewRv)!!.visibility)
    }

    @Test
    fun aSearchMatchesTheDateAsTheRowShowsIt() {
        val inbox = mail.signIn()
        val photos = inbox.messagesAdapter.messageListWithAds.first { it.subject == "Photos from the trip" }
        var done = false
        // The filter text is the date as the row's formatter writes it, so a search typed from
        // what the row shows finds the message.
        inbox.messagesAdapter.filter.filter(Utils(inbox).timestampToDate_Hotmal(photos.receivedDateTime)) { done = true }
        mail.until("the filter") { done }
        assertTrue(ReflectionHelpers.getField<List<Message_Hotmail>>(inbox.messagesAdapter, "messageListFiltered").contains(photos))
    }

    @Test
    fun offlineTheInboxShowsTheStoredMessagesAndSaysItIsOffline() {
        mail.signIn()
        // Taken while the server still answers; these first ten are what signIn stored locally.
        val stored = server("Inbox").take(10)
        mail.online(false)
        // The new inbox gets an empty intent while offline, so nothing from the sign-in is handed
        // to it.
        val inbox = mail.open(HotmailInboxActivity::class.java, android.content.Intent())
        mail.until("the stored messages") { mail.subjects(inbox) == stored }
        assertEquals(inbox.getString(R.string.device_is_offline), snackbar(inbox))
    }

    @Test
    fun anInboxOpenedOfflineAsksForNoPageWithoutATokenAndOpensAStoredDraft() {
        val first = mail.signIn()
        choose(first, "Drafts")
        mail.until("the drafts") { mail.subjects(first) == server("Drafts") }
        mail.online(false)
        val inbox = mail.open(HotmailInboxActivity::class.java, android.content.Intent())
        val stored = server("Inbox").take(10)
        mail.until("the stored messages") { mail.subjects(inbox) == stored }
        mail.online(true)
        val list = inbox.view<RecyclerView>(R.id.listMessages)
        // The list is scrolled to the last stored row, and the idle-state scroll below then
        // reaches the pager without a token.
        list.scrollToPosition(9)
        shadowOf(Looper.getMainLooper()).idle()
        // The page task runs at once, so a failure in it fails here.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run)
        scroll(list, RecyclerView.SCROLL_STATE_IDLE)
        // An unchanged list means no page was added and the page task ended without error.
        assertEquals(stored, mail.subjects(inbox))
        mail.online(false)
        choose(inbox, "Drafts")
        mail.until("the stored drafts") { mail.subjects(inbox) == server("Drafts") }
        // A row in Drafts opens compose, not the message view.
        inbox.onMessageRowClicked(0)
        mail.started(inbox, HotmailComposeActivity::class.java)
    }
}
