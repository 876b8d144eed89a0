package com.dalvonex.lib_nativeemail.activities;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.activities.hotmail.HotmailInboxActivity;
import com.dalvonex.lib_nativeemail.activities.tools.QRScanActivity;

/**
 * The home screen's sections in layout_control_activity: each entry opens what the notification's
 * button of the same id opens.
 */
public abstract class BaseSectionsActivity extends AppCompatActivity {

    /**
     * The mail section: the inbox and sending mail.
     */
    protected void RenderNavigation() {
        open(R.id.llInbox, new Intent(this, HomeActivity.class).putExtra("Inbox", true));
        open(R.id.llsend, new Intent(this, HotmailInboxActivity.class).putExtra("Send Mail", true));
    }

    /**
     * The tools: the QR code reader.
     */
    protected void RenderTools() {
        open(R.id.llQR, new Intent(this, QRScanActivity.class).putExtra("Scan", true));
    }

    private void open(int id, Intent intent) {
        findViewById(id).setOnClickListener(v -> startActivity(intent));
    }
}
