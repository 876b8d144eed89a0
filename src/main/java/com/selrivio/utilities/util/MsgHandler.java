/*
 * Shows a transient message bar that must already exist in the activity's layout under R.id.msg.
 * It colours the bar by type, sets its text and an optional action button, and can hide the bar
 * again after a fixed delay.
 */
package com.selrivio.utilities.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrivio.utilities.R;

import java.util.concurrent.Callable;

public class MsgHandler {

    public static final String TYPE_ERROR = "error";
    public static final String TYPE_SUCCESS = "success";
    private static String TAG = MsgHandler.class.getSimpleName();

    /**
     * Any failure, such as a layout without the bar, is caught and only logged, so callers never
     * see an error. Types other than success or error leave the background unchanged. A null type
     * throws inside the switch and is caught the same way.
     */
    public static void showMessage(String body, String type, Activity activity, String cta, Callable onActionClick, boolean autoHide) {
        try{
            RelativeLayout msg = activity.findViewById(R.id.msg);
            TextView title = msg.findViewById(R.id.msg_title);
            Button action = msg.findViewById(R.id.msg_action);
            switch (type)
            {
                case TYPE_SUCCESS:
                    msg.setBackgroundColor(activity.getResources().getColor(R.color.green));
                    break;
                case TYPE_ERROR:
                    msg.setBackgroundColor(activity.getResources().getColor(R.color.red));
                    break;
            }

            title.setText(body);
            // cta is used only when onActionClick is set. The button runs the Callable and
            // swallows anything it throws.
            if(onActionClick != null) {
                action.setText(cta);
                action.setVisibility(View.VISIBLE);
                action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            onActionClick.call();
                        }catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                action.setVisibility(View.GONE);
            }

            msg.setVisibility(View.VISIBLE);
            // Each call posts its own hide on the main thread after 3000 ms. Pending hides are not
            // cancelled, so one posted by an earlier call can hide a newer message sooner.
            if(autoHide) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public void run() {
                        if (msg != null) {
                            msg.setVisibility(View.GONE);
                        }
                    }
                }, 3000);
            }
        } catch (Exception e) {
            Log.e(TAG, "e = "+e.getMessage());
        }
    }
}
