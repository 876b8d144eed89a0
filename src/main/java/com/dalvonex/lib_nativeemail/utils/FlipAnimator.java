package com.dalvonex.lib_nativeemail.utils;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

/**
 * Turns a message row's avatar: the side that has just been made visible swings in from edge-on,
 * the back (selected) side when showFront is true, the front side otherwise.
 */
public class FlipAnimator {
    private static final long DURATION = 200;

    public static void flipView(Context context, View back, View front, boolean showFront) {
        View shown = showFront ? back : front;
        ObjectAnimator.ofFloat(shown, View.ROTATION_Y, 90f, 0f).setDuration(DURATION).start();
    }
}
