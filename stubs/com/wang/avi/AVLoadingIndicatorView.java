// Stand-in for AVLoadingIndicatorView (com.wang.avi, not served here): a plain indeterminate
// progress spinner that shows and hides.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void smoothToShow() {
        setVisibility(View.VISIBLE);
    }

    public void smoothToHide() {
        setVisibility(View.GONE);
    }
}
