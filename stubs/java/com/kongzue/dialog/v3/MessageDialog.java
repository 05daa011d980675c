/*
 * Stand-in for com.kongzue.dialog.v3.MessageDialog (Kongzue DialogV3), which no registry serves.
 * It hands on to the served DialogX com.kongzue.dialogx.dialogs.MessageDialog, shown on the given
 * activity, so the real dialog appears; the v3 listeners are passed through.
 */
package com.kongzue.dialog.v3;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;

public class MessageDialog extends BaseDialog {

    private final com.kongzue.dialogx.dialogs.MessageDialog dialog;

    private MessageDialog(AppCompatActivity activity, com.kongzue.dialogx.dialogs.MessageDialog dialog) {
        this.dialog = dialog;
        dialog.show(activity);
    }

    /**
     * Title and message with the style's default OK button.
     */
    public static MessageDialog show(AppCompatActivity context, String title, String message) {
        return new MessageDialog(context, new com.kongzue.dialogx.dialogs.MessageDialog(title, message)
                .setOkButton("确定"));
    }

    public static MessageDialog show(AppCompatActivity context, String title, String message, String okButton) {
        return new MessageDialog(context, new com.kongzue.dialogx.dialogs.MessageDialog(title, message, okButton));
    }

    public static MessageDialog show(AppCompatActivity context, String title, String message, String okButton,
                                     String cancelButton) {
        return new MessageDialog(context,
                new com.kongzue.dialogx.dialogs.MessageDialog(title, message, okButton, cancelButton));
    }

    public MessageDialog setOnOkButtonClickListener(OnDialogButtonClickListener listener) {
        dialog.setOkButtonClickListener((d, v) -> listener.onClick(this, v));
        return this;
    }

    public MessageDialog setOnCancelButtonClickListener(OnDialogButtonClickListener listener) {
        dialog.setCancelButtonClickListener((d, v) -> listener.onClick(this, v));
        return this;
    }
}
