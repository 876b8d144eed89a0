/*
 * Checks network reachability and shows a fixed no-internet dialog. The two methods are
 * independent, so a caller checks first and shows the dialog itself on false.
 */
package com.selrivio.utilities.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.selrivio.utilities.R;

public class ConnectionUtils {

    /**
     * A null context is reported as connected. Otherwise the result is true only when an active
     * network exists and is connected or connecting.
     */
    public static boolean checkInternet(final Context context) {

        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        } else {
            return true;
        }
    }

    /**
     * context must be an Activity, because it is cast both for the inflater and for the finishing
     * check. Close and Okay both only dismiss the dialog.
     */
    public static void noInternetConnectionDialog(final Context context) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        final View view = inflater.inflate(R.layout.v2_dialog_no_internet_connection, null);
        builder.setView(view);
        final AlertDialog noInternetDialog = builder.create();
        view.findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    noInternetDialog.dismiss();
                } catch (Exception e) {

                }
            }
        });
        view.findViewById(R.id.llOkay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    noInternetDialog.dismiss();
                } catch (Exception e) {

                }
            }
        });
        noInternetDialog.setCancelable(false);
        // The transparent window background lets the inflated layout's own shape show through.
        noInternetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog is not shown if the activity is finishing, and any exception from show is
        // swallowed.
        try {
            if (!((Activity) context).isFinishing()) {
                noInternetDialog.show();
            }
        } catch (Exception e) {

        }
    }
}
