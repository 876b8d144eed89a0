/*
 * Builds its content view entirely in code, with a WebView as the whole screen, and needs no
 * layout file.
 */
package com.dalvonex.lib_nativeemail.utils.common;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the page at the intent's data URL inside the app.
 */
public class TrustedWebAppActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // With a plain WebViewClient set, followed links load inside this WebView instead of going
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // With no data the WebView stays blank and no error is shown.
        if (getIntent().getData() != null) {
            webView.loadUrl(getIntent().getData().toString());
        }
    }
}
