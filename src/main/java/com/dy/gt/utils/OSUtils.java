/*
 * Detects MIUI by reading a system property through reflection on the hidden
 * android.os.SystemProperties class.
 */
package com.dy.gt.utils;

import android.text.TextUtils;

import java.lang.reflect.Method;

public class OSUtils {

    /**
     * MIUI sets the system property ro.miui.ui.version.name.
     */
    public static boolean isMiui() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            // invoke takes null because get is static; a null or empty answer means not MIUI.
            return !TextUtils.isEmpty((String) get.invoke(null, "ro.miui.ui.version.name"));
        } catch (Exception e) {
            return false;
        }
    }
}
