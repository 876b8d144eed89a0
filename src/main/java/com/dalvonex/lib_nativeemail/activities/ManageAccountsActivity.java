/*
 * Lists the stored accounts in a ListView. A tapped row's position indexes straight back into the
 * queried account list, whose UID picks the row to mark default in the database before the inbox
 * reopens. The add button opens the sign-in screen without finishing this one.
 */
package com.dalvonex.lib_nativeemail.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.activities.hotmail.HotMailAuthorization;
import com.dalvonex.lib_nativeemail.activities.hotmail.HotmailInboxActivity;
import com.dalvonex.lib_nativeemail.models.HotmailAdr;
import com.dalvonex.lib_nativeemail.models.HotmailAdr_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored Outlook accounts. Tapping one makes it the default account and opens its inbox; the
 * add button signs in another account.
 */
public class ManageAccountsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_accounts);
        setTitle(R.string.mail_accounts_title);
        // Only rows whose EmailType is "Hotmail" are listed. The emails list is built in the same
        // order, so list position n is accounts.get(n).
        List<HotmailAdr> accounts = new Select().from(HotmailAdr.class)
                .where(HotmailAdr_Table.EmailType.eq("Hotmail")).queryList();
        List<String> emails = new ArrayList<>();
        for (HotmailAdr account : accounts) {
            // A check mark follows the address of the account currently marked default.
            emails.add(account.isDefault() ? account.getEmail() + " ✓" : account.getEmail());
        }
        ListView list = findViewById(R.id.accountsList);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, emails));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // This update has no where clause, so it clears Default on every row, including
            // non-Hotmail ones. Only rows with the tapped UID are then set back to true.
            SQLite.update(HotmailAdr.class).set(HotmailAdr_Table.Default.eq(false)).execute();
            SQLite.update(HotmailAdr.class).set(HotmailAdr_Table.Default.eq(true))
                    .where(HotmailAdr_Table.UID.eq(accounts.get(position).getUID())).execute();
            // The inbox that opened this screen is replaced by one for the new default account.
            startActivity(new Intent(this, HotmailInboxActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            // Finishing here leaves the new inbox in place of this screen.
            finish();
        });
        findViewById(R.id.addAccount).setOnClickListener(v ->
                startActivity(new Intent(this, HotMailAuthorization.class)));
    }
}
