/*
 * Feedback form: the user enters a problem and contact details, which are posted to a server, and
 * a QR dialog offers another contact route. initEvent fills the title, channel label and hint,
 * then initListen attaches the click handlers. canSubmit is the only state shared between taps and
 * blocks further sends once the server answers with code 200.
 */
package com.dy.gt.mvvm.activity;

import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dy.gt.R;
import com.dy.gt.mvvm.base.BaseActivity;
import com.dy.gt.mvvm.dialog.RgDialog;
import com.dy.gt.utils.CommonUtils;
import com.dy.gt.utils.NetWorkHelper;
import com.kongzue.dialogx.dialogs.MessageDialog;

import org.xutils.http.RequestParams;

public class HelpAct extends BaseActivity {
    EditText problemet;
    EditText relationEt;
    TextView commitTv;
    /**
     * Becomes false after a successful submit and is never reset, so later taps only show the
     * already-submitted notice.
     */
    boolean  canSubmit = true;
    @Override public void initEvent() {
        ((TextView)findViewById( R.id.title_name_tv )).setText( "联系我们" );
        TextView  mCh = findViewById( R.id.ac_h_c );
        mCh.setText( CommonUtils.getChannel() );
        findViewById( R.id.title_left_iv ).setOnClickListener( view -> finish() );
        commitTv = findViewById( R.id.commit_tv );
        problemet = findViewById( R.id.problem_et );
        relationEt = findViewById( R.id.relation_et );
        initListen();
        // The QQ number is read from preferences under feedback_qq, falling back to the default
        // given here.
        problemet.setHint( "请输入遇到的问题或建议，如需要联系人工客服请加QQ" +
                           SPUtils.getInstance().getString( "feedback_qq", "123456789" ) );
    }


    public void initListen() {
        findViewById( R.id.ac_fb_rg ).setOnClickListener( view -> {
            RgDialog dialog = new RgDialog( HelpAct.this );
            dialog.show();
            // The toast appears alongside the dialog, not after it closes.
            ToastUtils.showLong( "截图后使用微信扫一扫" );
        } );

        commitTv.setOnClickListener( view -> {
            if (!canSubmit){
                MessageDialog.show("温馨提示","您已经反馈成功啦，我们会尽快处理，请勿重复提交~","","关闭")
                        .setCancelButton(
                                (dialog1, view1) -> {
                                    dialog1.dismiss();
                                    return false;
                                });
            }else {
                String problem = problemet.getText().toString().trim();
                String relation = relationEt.getText().toString().trim();
                // Both fields are trimmed first, so whitespace-only input counts as empty and
                // nothing is sent.
                if (ObjectUtils.isEmpty( problem ) || ObjectUtils.isEmpty( relation )) {
                    ToastUtils.showShort( "问题描述或联系方式不能为空" );
                    return;
                }
                RequestParams params = NetWorkHelper.getInstance().getXParams( "http://203.0.113.1:8080/gtserver/feedback/commit" );
                params.addBodyParameter( "problem", problem );
                params.addBodyParameter( "relation", relation );
                // canSubmit changes only inside this callback, after a response with code 200.
                NetWorkHelper.getInstance().requestByXutilString( params, result -> {
                    if (result.getCode() == 200) {
                        MessageDialog.show("温馨提示","提交成功","","关闭")
                                .setCancelButton(
                                        (dialog, view1) -> {
                                            dialog.dismiss();
                                            // Closing the success dialog also finishes the
                                            // activity; returning false lets the dialog close
                                            // normally.
                                            finish();
                                            return false;
                                        });
                        canSubmit = false;
                    } else {
                        // Any other code only toasts; canSubmit stays true so the user can retry.
                        ToastUtils.showShort( "提交失败" );
                    }
                } );
            }
        } );
    }


    @Override public int getRootViewId() {
        return R.layout.activity_help;
    }
}
