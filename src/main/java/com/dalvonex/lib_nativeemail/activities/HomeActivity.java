package com.dalvonex.lib_nativeemail.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvonex.lib_nativeemail.activities.hotmail.HotmailInboxActivity;

/**
 * The mailbox home that the notification's Inbox button and sign-out open: it opens the inbox of
 * the default account, which sends a user with no account on to the welcome screen.
 */
public class HomeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, HotmailInboxActivity.class));
        finish();
    }
}
