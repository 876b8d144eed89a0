/*
 * Robolectric tests that walk the Outlook sign-in screens through MailScreens and check the stored
 * HotmailAdr rows. Each screen after the first is reached by passing the activity that launched it
 * to mail.started, then mail.open. Inbox contents are compared with the first ten subjects that
 * mail.graph holds for that user.
 */
package com.dalvonex.lib_nativeemail.activities.hotmail

import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.dalvonex.lib_nativeemail.R
import com.dalvonex.lib_nativeemail.activities.ManageAccountsActivity
import com.dalvonex.lib_nativeemail.models.HotmailAdr
import com.dalvonex.lib_nativeemail.models.HotmailAdr_Table
import com.raizlabs.android.dbflow.sql.language.Select
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Sign-in, the default account, adding another and switching between them. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own MailScreens, which
     * tearDown stops.
     */
    private val mail = MailScreens()

    @After
    fun tearDown() = mail.stop()

    /**
     * Gives the email of every row whose Default column is true; the tests expect exactly one.
     */
    private fun defaults() = Select().from(HotmailAdr::class.java)
        .where(HotmailAdr_Table.Default.eq(true)).queryList().map(HotmailAdr::getEmail)

    @Test
    fun signingInFromTheWelcomeScreenStoresTheDefaultAccountAndOpensItsInbox() {
        val inbox = mail.signIn()
        assertEquals(listOf("me@outlook.com"), defaults())
        assertEquals("me@outlook.com", inbox.view<TextView>(R.id.txtCurrentName).text.toString())
    }

    private fun accountsScreen(inbox: HotmailInboxActivity): ManageAccountsActivity {
        // Goes through the toolbar's add-account menu item rather than starting the accounts
        // activity directly.
        inbox.view<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu
            .performIdentifierAction(R.id.action_addAccount, 0)
        return mail.open(ManageAccountsActivity::class.java, mail.started(inbox, ManageAccountsActivity::class.java))
    }

    /** Signs in as me, then adds sam from the accounts screen; returns sam's inbox. */
    private fun addSam(): HotmailInboxActivity {
        val accounts = accountsScreen(mail.signIn())
        // Set before the tap, so the sign-in that the tap leads to is expected to come back as
        // sam.
        System.setProperty("msal.username", "sam@outlook.com")
        accounts.view<View>(R.id.addAccount).performClick()
        val auth = mail.open(HotMailAuthorization::class.java, mail.started(accounts, HotMailAuthorization::class.java))
        return mail.open(HotmailInboxActivity::class.java, mail.started(auth, HotmailInboxActivity::class.java))
    }

    /**
     * The first ten Inbox subjects in the order mail.graph returns them, or all of them if there
     * are fewer.
     */
    private fun server(user: String) = mail.graph.messages(user, "Inbox").map { it["subject"].asString }.take(10)

    @Test
    fun addingASecondAccountStoresBothWithItTheDefaultAndListsItsMail() {
        val samInbox = addSam()
        assertEquals(listOf("sam@outlook.com"), defaults())
        // Adding sam keeps me's row: both remain, me first, and only sam is the default.
        assertEquals(listOf("me@outlook.com", "sam@outlook.com"), Select().from(HotmailAdr::class.java).queryList().map(HotmailAdr::getEmail))
        mail.until("sam's mail") { mail.subjects(samInbox) == server("sam@outlook.com") }
    }

    @Test
    fun choosingTheOtherStoredAccountSignsItInAndListsItsMail() {
        val accounts = accountsScreen(addSam())
        // Row 0 is expected to be me, the account stored first. Choosing it passes through another
        // authorization screen before me's inbox opens.
        accounts.view<ListView>(R.id.accountsList).performItemClick(null, 0, 0)
        val inbox = mail.open(HotmailInboxActivity::class.java, mail.started(accounts, HotmailInboxActivity::class.java))
        val auth = mail.open(HotMailAuthorization::class.java, mail.started(inbox, HotMailAuthorization::class.java))
        val meInbox = mail.open(HotmailInboxActivity::class.java, mail.started(auth, HotmailInboxActivity::class.java))
        assertEquals(listOf("me@outlook.com"), defaults())
        mail.until("me's mail") { mail.subjects(meInbox) == server("me@outlook.com") }
    }
}
