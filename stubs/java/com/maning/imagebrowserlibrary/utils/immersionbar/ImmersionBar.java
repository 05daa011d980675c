/*
 * Stand-in for com.maning.imagebrowserlibrary.utils.immersionbar.ImmersionBar (MNImageBrowser's
 * copy of ImmersionBar), which no registry serves. Only the dark status bar font check is called.
 */
package com.maning.imagebrowserlibrary.utils.immersionbar;

import android.os.Build;

public class ImmersionBar {

    /**
     * Dark status bar icons exist from Android 6.0 (API 23) on.
     */
    public static boolean isSupportStatusBarDarkFont() {
        // API level only; ImmersionBar also passes MIUI, Flyme.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
