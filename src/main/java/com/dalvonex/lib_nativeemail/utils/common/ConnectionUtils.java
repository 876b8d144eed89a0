/*
 * Checks network state and shows a fixed no-connection dialog; UtilsApp calls both before opening
 * web pages.
 */
package com.dalvonex.lib_nativeemail.utils.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.dalvonex.lib_nativeemail.R;

public class ConnectionUtils {
    /**
     * Reports connected when the active network is connected or still connecting. A null context
     * is treated as online, so callers go ahead instead of showing the dialog.
     */
    public static boolean checkInternet(Context mContext) {
        if (mContext != null) {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            return activeNetwork != null
                    && activeNetwork.isConnectedOrConnecting();

        } else {
            return true;
        }

    }

    /**
     * The context must be an Activity, because it is cast for the inflater and for the finishing
     * check; any other context throws ClassCastException.
     */
    public static void noInternetConnectionDialog(Context mContext) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View layout = ((Activity) mContext).getLayoutInflater().inflate(R.layout.v2_dialog_no_internet_connection, null);
        builder.setView(layout);
        final AlertDialog noInternetDialog = builder.create();
        layout.findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    noInternetDialog.dismiss();
                } catch (Exception e) {
                }
            }
        });

        layout.findViewById(R.id.llOkay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    noInternetDialog.dismiss();
                } catch (Exception e) {
                }
            }
        });

        // With cancelling disabled, back presses and outside taps are ignored, leaving the close
        // icon and the okay button as the only ways out. The transparent window background lets
        // the layout's own shape show.
        noInternetDialog.setCancelable(false);
        noInternetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        try {
            // Showing is skipped for a finishing activity, and any exception from show is
            // swallowed.
            if (!((Activity) mContext).isFinishing()) {
                noInternetDialog.show();
            }
        } catch (Exception e) {
        }
    }
}
