/*
 * Base for dialogs that are built from a layout id and two setup hooks that subclasses fill in.
 * onCreate fixes the order of these steps, so listeners in initEvent can use views found in
 * initView.
 */
package com.dy.gt.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;

/**
 * A dialog whose content is getLayoutID(); initView() then initEvent() run once it is created.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android refuses to add a window feature once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutID());
        // The layout draws its own background.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        initView();
        initEvent();
    }

    protected abstract int getLayoutID();

    protected abstract void initView();

    protected abstract void initEvent();
}
