/*
 * Account screen: shows app version, channel and device id, the VIP status text, a logout action
 * and a button that starts a VIP purchase. VIP state is cached in SPUtils under vip_info and
 * sub_vip_info, and reloadUser redraws the views from that cache. onResume and query_vip events
 * from the EventBus refresh the cache through PayHelper.isVIP. initData registers the fragment on
 * the default EventBus; onDestroy unregisters it and drops any pending delayed logout.
 */
package com.dy.gt.mvvm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dy.gt.R;
import com.dy.gt.bean.VmMessageEvent;
import com.dy.gt.databinding.FragmentInfoBinding;
import com.dy.gt.dialog.LoadDialog;
import com.dy.gt.mvvm.activity.StatementAct;
import com.dy.gt.mvvm.base.BaseFragment;
import com.dy.gt.utils.CommonUtils;
import com.dy.gt.utils.PayHelper;
import com.kongzue.dialog.v3.MessageDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InfoFragment extends BaseFragment<FragmentInfoBinding> {


    /**
     * Holds the delayed logout clear; onDestroy removes all its callbacks.
     */
    private final Handler mHandler = new Handler();


    public static InfoFragment newInstance() {
        Bundle args = new Bundle();
        InfoFragment fragment = new InfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        // Paired with unregister in onDestroy. EventBus throws on a second register of the same
        // subscriber, so initData must run once per instance.
        EventBus.getDefault().register(this);
        mBinding.setFragment(this);
        mBinding.tvVersion.setText("Version:" + CommonUtils.getAppVersionName() + "\n" + CommonUtils.getChannel());
        mBinding.tvSign.setText("phone sign:" + CommonUtils.getDevice_id());
        mBinding.serverDeal.setOnClickListener(
                view -> startActivity(new Intent(getContext(), StatementAct.class)));
        mBinding.tvLogOut.setOnClickListener(v -> {
            // A user with a stored VIP string only gets a warning dialog and is not logged out.
            if (ObjectUtils.isNotEmpty(SPUtils.getInstance().getString("vip_info", null))) {
                MessageDialog.show((AppCompatActivity) getActivity(), getString(R.string.dialog_title_warning)
                        , getString(R.string.vip_exist_prompt),
                        getString(R.string.confirm));
            } else {
                MessageDialog dialog = MessageDialog.show((AppCompatActivity) getActivity(), getString(R.string.dialog_title_warning)
                        , getString(R.string.logout_prompt), getString(R.string.confirm), getString(R.string.cancel));
                dialog.setOnOkButtonClickListener((baseDialog, v1) -> {
                    LoadDialog loadDialog = new LoadDialog(getActivity());
                    loadDialog.show();
                    // After 3000 ms the login keys are cleared: isLogin and both VIP strings set
                    // to "", user_id set to 0. DetailFragment treats an empty isLogin as logged
                    // out. Leaving the page before then drops the pending clear (onDestroy).
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SPUtils.getInstance().put("isLogin", "");
                            SPUtils.getInstance().put("user_id", 0);
                            SPUtils.getInstance().put("vip_info", "");
                            SPUtils.getInstance().put("sub_vip_info", "");
                            loadDialog.dismiss();
                            ToastUtils.showShort(getString(R.string.logout_success));
                            finish();
                        }
                    }, 3000);
                    return false;
                }).setOnCancelButtonClickListener((baseDialog, v1) -> {
                    return false;
                });
            }
        });
        mBinding.tvLike.setOnClickListener(v -> {
            // Text equal to vip_label only shows the already_vip toast; any other text starts
            // PayHelper.isThrough with an empty callback.
            if (mBinding.tvLike.getText().equals(getString(R.string.vip_label))) {
                ToastUtils.showShort(getString(R.string.already_vip));
            } else {
                PayHelper.getInstance().isThrough(null, context, () -> {

                });
            }
        });
    }

    /**
     * Runs on the main thread for each VmMessageEvent, but only query_vip acts: it checks VIP
     * again, stores the result's data or an empty string, then redraws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(VmMessageEvent anEvent) {
        if (ObjectUtils.equals(anEvent.getMessage(), "query_vip")) {
            PayHelper.getInstance().isVIP(null, getActivity(), (flag, result) -> {
                if (flag) {
                    SPUtils.getInstance().put("vip_info", result.getData());
                } else SPUtils.getInstance().put("vip_info", "");
                reloadUser();
            });
        }
    }

    /**
     * Redraws at once from the cache, then again when isVIP answers; this callback does not write
     * vip_info itself.
     */
    @Override
    public void onResume() {
        super.onResume();
        reloadUser();

        PayHelper.getInstance().isVIP(null, getActivity(), (flag, result) -> {
            reloadUser();
        });
    }


    /**
     * vip_info takes precedence over sub_vip_info, and %%% in either is replaced with
     * vip_info_format. Both views are made visible first, so a later non-empty value shows them
     * again; with neither value set, the icon and the text are hidden.
     */
    private void reloadUser() {
        mBinding.ivVip.setVisibility(View.VISIBLE);
        mBinding.tvVipInfo.setVisibility(View.VISIBLE);
        String vip_info = SPUtils.getInstance().getString("vip_info", null);
        if (ObjectUtils.isNotEmpty(vip_info)) {
            String vipText = vip_info;
            if (vip_info.contains("%%%"))
                vipText = vip_info.replace("%%%", getString(R.string.vip_info_format));
            mBinding.tvVipInfo.setText(vipText);
            mBinding.tvLike.setText(getString(R.string.already_vip));
        } else {
            mBinding.tvLike.setText("开通会员");
            String sub_vip_info = SPUtils.getInstance().getString("sub_vip_info", null);
            if (ObjectUtils.isEmpty(sub_vip_info)) {
                mBinding.ivVip.setVisibility(View.GONE);
                mBinding.tvVipInfo.setVisibility(View.GONE);
            } else {
                String vipText = sub_vip_info;
                if (sub_vip_info.contains("%%%"))
                    vipText = sub_vip_info.replace("%%%", getString(R.string.vip_info_format));
                mBinding.tvVipInfo.setText(vipText);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_info;
    }


    public void onViewClicked(View view) {
    }

}
