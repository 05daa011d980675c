/*
 * Reads the stored theme code from the private multiple_theme preferences under current_theme; the
 * context is needed only to open that file.
 */
package com.dy.gt.utils;

import android.content.Context;

/**
 * The chosen colour theme, as the code CommonUtils maps to a name: 1 pink, 2 purple, 3 blue,
 * 4 green, 5 green_light, 6 yellow, 7 orange, 8 red. Nothing chosen gives 3 (blue).
 */
public class ThemeHelper {

    private static final String FILE = "multiple_theme";
    private static final String CURRENT_THEME = "current_theme";

    public static int getTheme(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getInt(CURRENT_THEME, 3);
    }
}
