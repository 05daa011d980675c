/*
 * Consent dialog with a checkbox and links to two document screens. Tapping the row toggles the
 * checkbox, and the agree button dismisses the dialog and then runs the callback. The close button
 * finishes the host activity and ends the process. The views are held in static fields, so they
 * point to those of the most recently created dialog.
 */
package com.dy.gt.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dy.gt.R;
import com.dy.gt.mvvm.activity.PriAct;
import com.dy.gt.mvvm.activity.StatementAct;

public class PriDialog extends Dialog {

    private static CheckBox cb;
    private static TextView serviceTextView;
    private static TextView priTextView;
    private static TextView btn;
    private static TextView closeBtn;
    private static LinearLayout lin;
    private Context mContext;


    public interface IPriDialogCallBack{
        public void callBack();
    }

    private IPriDialogCallBack iPriDialogCallBack;

    public PriDialog(@NonNull Context context, IPriDialogCallBack iPriDialogCallBack) {
        super(context, R.style.loadingDialogStyle2);
        this.iPriDialogCallBack = iPriDialogCallBack;
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_check_pri);
        cb = findViewById(R.id.dialog_pri_ck);
        btn = findViewById(R.id.dialog_pri_btn);
        closeBtn = findViewById(R.id.dialog_pri_close_btn);
        serviceTextView = findViewById(R.id.dialog_pri_service_text);
        priTextView = findViewById(R.id.dialog_pri_pri_text);

        lin = findViewById(R.id.dialog_pri_lin);

        // The whole row toggles the box, so a tap anywhere on it counts, not just on the box
        // itself.
        lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb.setChecked(!cb.isChecked());
            }
        });

        serviceTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both document screens are started from mContext, the context passed to the
                // constructor, rather than from the dialog.
                Intent intent = new Intent(getContext(), StatementAct.class);
                mContext.startActivity(intent);
            }
        });

        priTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PriAct.class);
                mContext.startActivity(intent);
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes before the callback, so the callback runs with the dialog
                // already closed.
                dismiss();
                iPriDialogCallBack.callBack();
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast needs mContext to be an Activity. If it is not, the ClassCastException
                // is caught and printed and the process keeps running, because killProcess comes
                // after the cast. System.exit only matters if killProcess returns.
                try {
                    ((Activity) mContext).finish();

                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(1);
                }catch (Exception e){

                    e.printStackTrace();
                }
            }
        });
    }
}
