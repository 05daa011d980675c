/*
 * Stand-in for com.superluo.textbannerlibrary.TextBannerView, which no registry serves: a banner
 * that shows the given lines one after another, one line at a time.
 */
package com.superluo.textbannerlibrary;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

public class TextBannerView extends ViewFlipper {

    private static final int INTERVAL_MS = 3000;

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fixed three-second interval; the banner's own XML attributes (interval, text style,
        // animation) are ignored, unlike the library, which reads them.
        setFlipInterval(INTERVAL_MS);
    }

    /**
     * Replaces the lines; with more than one line they turn every three seconds.
     */
    public void setDatas(List<String> datas) {
        stopFlipping();
        removeAllViews();
        for (String line : datas) {
            TextView textView = new TextView(getContext());
            textView.setText(line);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (datas.size() > 1) {
            startFlipping();
        }
    }
}
