/*
 * Stand-in for com.github.ybq.android.spinkit.SpinKitView (Android-SpinKit), which no registry
 * serves: the app only shows and hides it as a loading indicator, so a plain indeterminate
 * ProgressBar does.
 */
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A plain platform spinner; the library's style and colour attributes are not read.
        setIndeterminate(true);
    }
}
