/*
 * Account management screen with two actions, each confirmed by a dialog, that clear the stored
 * login keys isLogin, user_id, vip_info and sub_vip_info. Closing the account is refused with a
 * notice while vip_info holds a value; otherwise the keys are cleared after a three-second delay
 * behind a loading dialog. Signing out clears the same keys at once. The delayed task runs on
 * mHandler, whose pending work is dropped in onDestroy.
 */
package com.dy.gt.mvvm.activity;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dy.gt.R;
import com.dy.gt.dialog.LoadDialog;
import com.dy.gt.mvvm.base.BaseActivity;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;

public class MangeAct extends BaseActivity {

    TextView mCloseAccount;
    TextView mExitAccount;

    /**
     * Created while the activity is built on the main thread, so delayed tasks run there and may
     * touch the UI.
     */
    private final Handler mHandler = new Handler();

    @Override public void initEvent() {
        setTitle(getString( R.string.account_management));
        mCloseAccount = findViewById( R.id.tv_account );
        mExitAccount = findViewById( R.id.exit_account );
        //创建提示框
        mCloseAccount.setOnClickListener( view -> {
            // Null and empty vip_info both count as no VIP; e.g. a user whose VIP check failed at
            // login has vip_info set to "" and reaches the confirm dialog.
            if (ObjectUtils.isNotEmpty( SPUtils.getInstance().getString( "vip_info",null ) )) {

                // VIP users only get an informational dialog with one button; nothing is cleared.
                MessageDialog.show(this, getString( R.string.account_management_tip_vip),
                        getString(R.string.account_management_vip_message),
                        getString(R.string.account_management_confirm));

            } else {
                MessageDialog.show( this,
                        getString( R.string.account_management_tip_vip),
                        getString( R.string.account_management_logout_message),
                        getString( R.string.account_management_confirm), getString( R.string.account_management_cancel) )
                             .setOnOkButtonClickListener( new OnDialogButtonClickListener() {
                                 @Override public boolean onClick(BaseDialog baseDialog, View v) {
                                     LoadDialog loadDialog = new LoadDialog( MangeAct.this );
                                     loadDialog.show();
                                     //创建定时器
                                     mHandler.postDelayed( () -> {
                                         SPUtils.getInstance().put( "isLogin", "" );
                                         SPUtils.getInstance().put( "user_id", 0 );
                                         SPUtils.getInstance().put( "vip_info", "" );
                                         SPUtils.getInstance().put( "sub_vip_info", "" );
                                         loadDialog.dismiss();
                                         ToastUtils.showShort(  getString( R.string.account_management_logged_out) );
                                         finish();
                                     }, 3000 );
                                     // Returning false lets the confirm dialog close as usual
                                     // while the delayed task keeps running.
                                     return false;
                                 }
                             } ).setOnCancelButtonClickListener(
                             (baseDialog, v) -> false );
            }
        } );

        mExitAccount.setOnClickListener( view -> {
            MessageDialog.show(this,
                    getString(R.string.account_management_logout_tip),
                    getString(R.string.account_management_logout_message),
                    getString(R.string.account_management_confirm),getString(R.string.account_management_cancel))
                         .setOnOkButtonClickListener(
                                 new OnDialogButtonClickListener() {
                                     @Override
                                     public boolean onClick(BaseDialog baseDialog, View v) {
                                         // When the activity is already finishing or destroyed,
                                         // clearing is skipped and the stored login stays.
                                         if (!isFinishing() && !isDestroyed()) {
                                             LoadDialog loadDialog = new LoadDialog( MangeAct.this );
                                             loadDialog.show();
                                             SPUtils.getInstance().put( "isLogin", "" );
                                             SPUtils.getInstance().put( "user_id", 0 );
                                             SPUtils.getInstance().put( "vip_info", "" );
                                             SPUtils.getInstance().put( "sub_vip_info", "" );
                                             // Dismissed in the same step it was shown, because
                                             // clearing runs synchronously.
                                             loadDialog.dismiss();
                                             finish();
                                         }
                                         return false;
                                     }
                                 } ).setOnCancelButtonClickListener(
                             (baseDialog, v) -> false );
        } );
    }


    @Override protected void onDestroy() {
        super.onDestroy();
        // Removing all callbacks cancels a pending account-close task, so a user leaving within
        // three seconds keeps the stored login.
        mHandler.removeCallbacksAndMessages( null );
    }

    @Override public int getRootViewId() {
        return R.layout.ac_mange;
    }

}
