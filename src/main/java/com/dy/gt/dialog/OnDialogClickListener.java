/*
 * Callback with one method for each dialog button, so a caller handles cancel and confirm
 * separately.
 */
package com.dy.gt.dialog;

/**
 * The two answers of a dialog such as ProtocolDialog.
 */
public interface OnDialogClickListener {

    void Cancel();

    void Confirm();
}
