/*
 * Stand-in for com.tencent.mmkv.MMKV. The served MMKV needs Android native libraries that cannot
 * load on the JVM, so this keeps the same key-value calls the app makes over SharedPreferences
 * (written synchronously, like MMKV).
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {

    private static Context appContext;
    private static MMKV defaultInstance;

    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Must run once (the Application does it) before defaultMMKV().
     */
    public static synchronized void initialize(Context context) {
        // Returns nothing here, while MMKV.initialize returns its root directory.
        appContext = context;
        defaultInstance = null;
    }

    public static synchronized MMKV defaultMMKV() {
        // Without initialize this fails with a NullPointerException, while MMKV throws an
        // IllegalStateException.
        if (defaultInstance == null) {
            defaultInstance = new MMKV(appContext.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
        }
        return defaultInstance;
    }

    /**
     * A null value removes the key.
     */
    public boolean encode(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    public boolean encode(String key, int value) {
        return prefs.edit().putInt(key, value).commit();
    }

    public String decodeString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public int decodeInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }
}
