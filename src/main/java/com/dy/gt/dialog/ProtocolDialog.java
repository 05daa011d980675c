/*
 * Agreement prompt built on BaseDialog, which gets its layout from getLayoutID() and its click
 * wiring from initView(). Both text links open ContentActivity with fragment key 3. Refusing
 * dismisses the dialog and calls Cancel; agreeing stores isShowProtocol as false, dismisses and
 * calls Confirm.
 */
package com.dy.gt.dialog;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SPUtils;
import com.dy.gt.R;
import com.dy.gt.mvvm.activity.ContentActivity;

/**
 * 用户同意《用户协议》和《隐私政策》
 */
public class ProtocolDialog extends BaseDialog {
    TextView tv_usage;
    TextView tvProtocol, btnProtocolCancel, btnProtocolEnter;
    private OnDialogClickListener mListener;
    private Context mContext;

    public ProtocolDialog(@NonNull Context context, OnDialogClickListener mListener) {
        super(context);
        mContext = context;
        this.mListener = mListener;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.protocol_dialogs;
    }

    @Override
    protected void initView() {
        tvProtocol = findViewById(R.id.tv_protocol);
        tv_usage = findViewById(R.id.tv_usage);
        btnProtocolCancel = findViewById(R.id.btn_protocol_cancel);
        btnProtocolEnter = findViewById(R.id.btn_protocol_enter);

        tvProtocol.setOnClickListener(v -> {
            //查看协议内容
            Intent intent = new Intent(mContext, ContentActivity.class);
            // Both links pass the same key, so they open the same content page.
            intent.putExtra("key_fragment", 3);
            mContext.startActivity(intent);
        });

        tv_usage.setOnClickListener(v -> {
            //查看协议内容
            Intent intent = new Intent(mContext, ContentActivity.class);
            intent.putExtra("key_fragment", 3);
            mContext.startActivity(intent);
        });

        //拒绝
        btnProtocolCancel.setOnClickListener(v -> {
            // Without a listener neither button does anything, not even dismiss.
            if (mListener != null) {
                dismiss();
                mListener.Cancel();
            }
        });

        //同意
        btnProtocolEnter.setOnClickListener(v -> {
            if (mListener != null) {
                // The flag is written before dismissal and Confirm, so it already reads false when
                // the listener runs.
                SPUtils.getInstance().put("isShowProtocol", false);
                dismiss();
                mListener.Confirm();
            }
        });
    }

    @Override
    protected void initEvent() {

    }
}
