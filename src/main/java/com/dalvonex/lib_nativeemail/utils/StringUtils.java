/*
 * Holds a rating-prompt threshold and a lazily created shared instance whose showSnackbar posts a
 * long message over an activity's content.
 */
package com.dalvonex.lib_nativeemail.utils;

import android.app.Activity;

import com.google.android.material.snackbar.Snackbar;

public class StringUtils {

    /**
     * Back presses on the home screen before a rating prompt is due.
     */
    public static final int LAUNCHES_UNTIL_PROMPT_RATING = 3;

    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static StringUtils instance;

    public static StringUtils getInstance() {
        if (instance == null) {
            instance = new StringUtils();
        }
        return instance;
    }

    public void showSnackbar(Activity activity, String message) {
        // android.R.id.content is the activity's content root, so the bar attaches whatever layout
        // was set.
        Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }
}
