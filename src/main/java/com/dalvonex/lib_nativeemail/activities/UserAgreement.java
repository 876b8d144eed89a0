package com.dalvonex.lib_nativeemail.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvonex.lib_nativeemail.R;

/**
 * The agreement shown with the home screen when cdo_enabled is set; accepting closes it.
 */
public class UserAgreement extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        findViewById(R.id.btnAccept).setOnClickListener(v -> finish());
    }
}
