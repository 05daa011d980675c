/*
 * Stand-in (not the real SDK) for com.tencent.connect.common.Constants of the QQ Connect SDK, which
 * cannot run here: the keys of the Tencent.login parameters.
 */
package com.tencent.connect.common;

public final class Constants {
    public static final String KEY_RESTORE_LANDSCAPE = "restore_landscape";
    public static final String KEY_SCOPE = "scope";
    public static final String KEY_QRCODE = "qrcode";
    public static final String KEY_ENABLE_SHOW_DOWNLOAD_URL = "enable_show_download_url";

    private Constants() {
    }
}
