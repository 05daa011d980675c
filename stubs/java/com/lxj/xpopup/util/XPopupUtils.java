/*
 * Stand-in for com.lxj.xpopup.util.XPopupUtils (XPopup), which no registry serves.
 */
package com.lxj.xpopup.util;

import android.content.Context;

public class XPopupUtils {

    /**
     * Screen height in pixels.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
