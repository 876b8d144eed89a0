/*
 * Shows a banner message inside the calling activity's own layout, coloured by type, with an
 * optional action button and optional auto-hide.
 */
package com.dalvonex.lib_nativeemail.utils.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvonex.lib_nativeemail.R;

import java.util.concurrent.Callable;

public class MsgHandler {

    public static final String TYPE_SUCCESS = "success";
    public static final String TYPE_ERROR = "error";
    private static String TAG = "MsgHandler";

    /**
     * The activity's layout must contain a view with ID msg that holds msg_title and msg_action.
     * If it does not, or type is null, the resulting exception is caught and only logged.
     */
    public static void showMessage(String text, String type, final Activity activity, String actionLabel, final Callable actionCallback, boolean autoHide) {
        try {
            final RelativeLayout messageView = activity.findViewById(R.id.msg);
            TextView title = messageView.findViewById(R.id.msg_title);
            Button action = messageView.findViewById(R.id.msg_action);

            // A type other than the two constants leaves the background colour as it was after the
            // previous message.
            switch (type) {
                case TYPE_ERROR:
                    messageView.setBackgroundColor(activity.getResources().getColor(R.color.red));
                    break;
                case TYPE_SUCCESS:
                    messageView.setBackgroundColor(activity.getResources().getColor(R.color.green));
                    break;
            }

            title.setText(text);

            // Without a callback the button is hidden and actionLabel is ignored. With a callback,
            // any exception it throws is printed rather than passed on.
            if (actionCallback != null) {
                action.setText(actionLabel);
                action.setVisibility(View.VISIBLE);
                action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            actionCallback.call();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                action.setVisibility(View.GONE);
            }


            messageView.setVisibility(View.VISIBLE);

            if (autoHide) {
                // Posted to the main looper, this hides the banner three seconds later, even if a
                // newer message has replaced it in the meantime.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (messageView != null) {
                            messageView.setVisibility(View.GONE);
                        }
                    }
                }, 3000);

            }

        } catch (Exception e) {
            Log.e(TAG, "e = " + e.getMessage());
        }
    }
}
