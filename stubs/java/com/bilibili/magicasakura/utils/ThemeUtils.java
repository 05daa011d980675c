/*
 * Stand-in for com.bilibili.magicasakura.utils.ThemeUtils (MagicaSakura), which no registry serves.
 * The app has no theme switching, so a colour id resolves to the colour resource itself.
 */
package com.bilibili.magicasakura.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class ThemeUtils {

    public static int getColorById(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }
}
