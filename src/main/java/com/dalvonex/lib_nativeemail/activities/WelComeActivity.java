package com.dalvonex.lib_nativeemail.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.activities.hotmail.HotMailAuthorization;

/**
 * Shown when no Outlook account is stored, and after sign-out: its button starts the sign-in.
 */
public class WelComeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        findViewById(R.id.signIn).setOnClickListener(v -> {
            startActivity(new Intent(this, HotMailAuthorization.class));
            finish();
        });
    }
}
