/*
 * Thin static wrappers. Settings go through utilcode's default SPUtils instance, while the channel
 * and the audit rule are handed to CommonUtils.
 */
package com.dy.gt.utils;

import com.dy.gt.GtApplicaion;

/**
 * App settings kept in the default store of utilcode's SPUtils (the store the rest of the code
 * reads), plus the channel from the manifest.
 */
public class SPUtils {

    /**
     * The manifest's UMENG_CHANNEL meta-data.
     */
    public static String getChannel() {
        return CommonUtils.getMateData(GtApplicaion.mContext, "UMENG_CHANNEL");
    }

    /**
     * Time of the first use, stored by HomeFragment; 0 until then.
     */
    public static long getFTime() {
        // This is a long read, so the value must have been stored as a long under this key.
        return com.blankj.utilcode.util.SPUtils.getInstance().getLong("first_user_app_time", 0);
    }

    public static void putData(String key, String value) {
        // Stores a string, so readers of this key must read it as a string.
        com.blankj.utilcode.util.SPUtils.getInstance().put(key, value);
    }

    /**
     * Same rule as CommonUtils.isAudit: the stored audit_state lists this channel and version.
     */
    public static boolean isAudit() {
        return CommonUtils.isAudit();
    }
}
