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

/** Sign-in, the default account and switching it (issue 6). */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private val mail = MailScreens()

    @After
    fun tearDown() = mail.stop()

    private fun defaults() = Select().from(HotmailAdr::class.java)
        .where(HotmailAdr_Table.Default.eq(true)).queryList().map(HotmailAdr::getEmail)

    @Test
    fun signingInFromTheWelcomeScreenStoresTheDefaultAccountAndOpensItsInbox() {
        val inbox = mail.signIn()
        assertEquals(listOf("me@outlook.com"), defaults())
        assertEquals("me@outlook.com", inbox.view<TextView>(R.id.txtCurrentName).text.toString())
    }

    @Test
    fun aSecondSignInWhileSignedInOpensTheInboxInsteadOfHanging() {
        val inbox = mail.signIn()
        inbox.view<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu
            .performIdentifierAction(R.id.action_addAccount, 0)
        val accounts = mail.open(ManageAccountsActivity::class.java, mail.started(inbox, ManageAccountsActivity::class.java))
        accounts.view<View>(R.id.addAccount).performClick()
        val auth = mail.open(HotMailAuthorization::class.java, mail.started(accounts, HotMailAuthorization::class.java))
        mail.started(auth, HotmailInboxActivity::class.java)
        assertEquals(listOf("me@outlook.com"), defaults())
    }

    @Test
    fun choosingAnotherStoredAccountMakesItTheDefaultAndOpensItsInbox() {
        val inbox = mail.signIn()
        HotmailAdr().apply { email = "sam@outlook.com"; uid = "sam-uid"; emailType = "Hotmail" }.save()
        inbox.view<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu
            .performIdentifierAction(R.id.action_addAccount, 0)
        val accounts = mail.open(ManageAccountsActivity::class.java, mail.started(inbox, ManageAccountsActivity::class.java))
        val list = accounts.view<ListView>(R.id.accountsList)
        list.performItemClick(null, 1, 1)
        val samInbox = mail.open(HotmailInboxActivity::class.java, mail.started(accounts, HotmailInboxActivity::class.java))
        assertEquals(listOf("sam@outlook.com"), defaults())
        mail.until("sam's inbox") { samInbox.view<TextView>(R.id.txtCurrentName).text.toString() == "sam@outlook.com" }
    }
}
