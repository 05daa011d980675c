/*
 * Stand-in for com.kongzue.dialog.interfaces.OnDialogButtonClickListener (Kongzue DialogV3), which
 * no registry serves. Returning false lets the dialog close after the click; true keeps it open.
 */
package com.kongzue.dialog.interfaces;

import android.view.View;

import com.kongzue.dialog.util.BaseDialog;

public interface OnDialogButtonClickListener {
    boolean onClick(BaseDialog baseDialog, View v);
}
