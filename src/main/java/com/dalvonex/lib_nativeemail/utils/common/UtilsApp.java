/*
 * Opens web addresses either in a Custom Tab or in the app's TrustedWebAppActivity. The activity
 * path checks connectivity first and falls back to the no-connection dialog.
 */
package com.dalvonex.lib_nativeemail.utils.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.browser.customtabs.CustomTabsIntent;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalvonex.lib_nativeemail.R;

public class UtilsApp {

    private static final String TAG = "UtilsApp";

    public static void openURLUsingCCT(Activity context, String url) {
        try {
            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                    .addDefaultShareMenuItem()
                    .setToolbarColor(context.getResources().getColor(R.color.white))
                    .setShowTitle(true)
                    .build();
            // Pinning the intent to Chrome means launchUrl throws when Chrome is not installed.
            // That failure is caught and logged, so nothing opens.
            customTabsIntent.intent.setPackage("com.android.chrome");

            customTabsIntent.launchUrl(context, Uri.parse(url));
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log("openURLUsingCCT: " + e.getMessage());
        }
    }

    public static void openURL(final Context context, String url, boolean forceWebvView) {
        // A null context does nothing at all, not even show the dialog.
        if (context != null) {
            if (ConnectionUtils.checkInternet(context)) {
                try {
                    Intent webIntent = new Intent(
                            context,
                            TrustedWebAppActivity.class);
                    webIntent.setData(Uri.parse(url));
                    context.startActivity(webIntent);
                } catch (Exception e) {
                    // Retry from a non-activity context
                    Intent webIntent = new Intent(
                            context,
                            TrustedWebAppActivity.class);
                    webIntent.setData(Uri.parse(url));
                    // The retry adds a new-task flag, which starting an activity from a context
                    // that is not an Activity requires.
                    webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(webIntent);
                }
            } else {
                ConnectionUtils.noInternetConnectionDialog(context);
            }

        }
    }

    public static void openURL(final Activity context, String url) {
        Log.d(TAG, "open URL using webview");
        // Connectivity is checked here and again inside the overload it calls, with the same
        // dialog shown on failure.
        if (ConnectionUtils.checkInternet(context)) {
            openURL(context, url, false);
        } else {
            ConnectionUtils.noInternetConnectionDialog(context);
        }
    }

    public static void openPrivacyPolicy(Context context) {
        // The privacy policy URL comes from a string resource and opens through the same in-app
        // web activity path.
        String url = context.getResources().getString(R.string.privacy_policy_url);
        openURL(context, url, false);
    }
}
