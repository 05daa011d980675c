/*
 * Builds an AlertDialog in one call, so screens share the same button handling and styling.
 */
package com.dy.gt.mvvm.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;

import androidx.appcompat.app.AlertDialog;

public class DialogUtils {

    /**
     * A message dialog with two buttons, not yet shown. cancelColor colours the cancel button;
     * cancelRunnable runs on cancel, okRunnable on ok, each as the dialog closes.
     */
    public static AlertDialog getCommonDialog(Activity activity, String cancelColor, boolean cancelable,
                                              boolean cancelOnTouchOutside, String message,
                                              String cancelText, String okText,
                                              Runnable cancelRunnable, Runnable okRunnable) {
        // AlertDialog closes after a button's listener returns, so a null runnable leaves that
        // button only closing the dialog.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNegativeButton(cancelText, (d, which) -> {
                    if (cancelRunnable != null) {
                        cancelRunnable.run();
                    }
                })
                .setPositiveButton(okText, (d, which) -> {
                    if (okRunnable != null) {
                        okRunnable.run();
                    }
                })
                .create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        // getButton has no button to return before the dialog is shown, so the colour is applied
        // from the show listener.
        dialog.setOnShowListener(d -> {
            // Example: "#999999" turns the cancel text grey, while "abc" or null throws inside
            // parseColor; the trace is printed and the theme colour stays.
            try {
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor(cancelColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        return dialog;
    }
}
