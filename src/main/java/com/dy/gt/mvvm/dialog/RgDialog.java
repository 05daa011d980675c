/*
 * A dialog with no title whose content is the fixed dialog_rg layout; it sets no listeners of its
 * own.
 */
package com.dy.gt.mvvm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;

import com.dy.gt.R;

/**
 * Shows the customer service QR code (layout dialog_rg) for the user to screenshot and scan in
 * WeChat. A touch outside closes it.
 */
public class RgDialog extends Dialog {

    public RgDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which locks the window's features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rg);
        setCanceledOnTouchOutside(true);
    }
}
