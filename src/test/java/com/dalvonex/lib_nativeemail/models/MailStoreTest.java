/*
 * Robolectric tests of the DBFlow queries that the Outlook screens run on Message_Hotmail and
 * HotmailAdr. One test saves, lists, updates and deletes cached messages; the other moves the
 * Default flag between two accounts.
 */
package com.dalvonex.lib_nativeemail.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The mail store as the Outlook screens use it: cached messages and the default account. */
@RunWith(RobolectricTestRunner.class)
public class MailStoreTest {
    private static Message_Hotmail message(String id, String folder, String received) {
        Message_Hotmail m = new Message_Hotmail();
        m.setMessage_id(id);
        m.setEmail("me@outlook.com");
        m.setParentFolderId(folder);
        m.setReceivedDateTime(received);
        m.setSubject("s-" + id);
        return m;
    }

    @Test
    public void messagesAreSavedListedByFolderMarkedReadAndDeleted() {
        Message_Hotmail older = message("m1", "inbox-id", "2024-01-01T10:00:00Z");
        older.save();
        assertTrue(older.getId() > 0);
        // Saving again once the id is set updates the same row, so the totals below count m1 once.
        older.setSubject("changed");
        older.save();
        message("m2", "inbox-id", "2024-02-01T10:00:00Z").save();
        message("m3", "sent-id", "2024-03-01T10:00:00Z").save();

        // A like pattern with % on both sides matches any folder id that contains inbox-id. Dates
        // written in one ISO-8601 form sort as text in time order, so m2 (February) comes before
        // m1 (January), and m3 in sent-id is left out.
        List<Message_Hotmail> inbox = SQLite.select().from(Message_Hotmail.class)
                .where(Message_Hotmail_Table.Email.eq("me@outlook.com"))
                .and(Message_Hotmail_Table.parentFolderId.like("%inbox-id%"))
                .orderBy(Message_Hotmail_Table.receivedDateTime.desc()).queryList();
        assertEquals(2, inbox.size());
        assertEquals("m2", inbox.get(0).getMessage_id());
        assertEquals("changed", inbox.get(1).getSubject());

        // Only m1 matches, so m2 and m3 keep their isRead value.
        SQLite.update(Message_Hotmail.class).set(Message_Hotmail_Table.isRead.eq(true))
                .where(Message_Hotmail_Table.message_id.eq("m1")).execute();
        assertTrue(SQLite.select().from(Message_Hotmail.class)
                .where(Message_Hotmail_Table.message_id.eq("m1")).querySingle().isRead());

        SQLite.delete().from(Message_Hotmail.class).where(Message_Hotmail_Table.message_id.eq("m1")).execute();
        assertNull(SQLite.select().from(Message_Hotmail.class)
                .where(Message_Hotmail_Table.message_id.eq("m1")).querySingle());
        // Of the three messages only m1 was deleted, which leaves m2 and m3.
        assertEquals(2, new Select().from(Message_Hotmail.class).queryList().size());
    }

    @Test
    public void defaultAccountMovesToTheChosenEmail() {
        // a starts as the default and b does not.
        for (String email : new String[]{"a@outlook.com", "b@outlook.com"}) {
            HotmailAdr adr = new HotmailAdr();
            adr.setEmail(email);
            adr.setUID("uid-" + email);
            adr.setEmailType("Hotmail");
            adr.setDefault(email.startsWith("a"));
            adr.save();
        }

        // Clearing every row first keeps a single default. Setting b alone would leave both a and
        // b as default, and the size check would see 2.
        SQLite.update(HotmailAdr.class).set(HotmailAdr_Table.Default.eq(false)).execute();
        SQLite.update(HotmailAdr.class).set(HotmailAdr_Table.Default.eq(true))
                .where(HotmailAdr_Table.Email.eq("b@outlook.com")).execute();

        List<HotmailAdr> defaults = new Select().from(HotmailAdr.class)
                .where(HotmailAdr_Table.EmailType.eq("Hotmail"))
                .and(HotmailAdr_Table.Default.eq(true)).queryList();
        assertEquals(1, defaults.size());
        assertEquals("uid-b@outlook.com", defaults.get(0).getUID());
    }
}
