/*
 * Shows the "me" tab, with a round avatar, a nickname and VIP views that are all derived from
 * values stored in SharedPreferences, and sends clicks to the login, account, payment, help,
 * statement and settings screens. initData caches the binding's views and draws a default avatar.
 * reloadUser redraws everything from stored state on every resume and after a "query_vip" event.
 * The "isLogin" key serves both as the login flag and as the user's JSON. The event handler asks
 * PayHelper for the VIP status, stores it under "vip_info" and then reloads.
 */
package com.dy.gt.mvvm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dy.gt.R;
import com.dy.gt.bean.UserInfoPojo;
import com.dy.gt.bean.VmMessageEvent;
import com.dy.gt.databinding.FragmentMyBinding;
import com.dy.gt.mvvm.activity.ContentActivity;
import com.dy.gt.mvvm.activity.HelpAct;
import com.dy.gt.mvvm.activity.MangeAct;
import com.dy.gt.mvvm.activity.PayActivity;
import com.dy.gt.mvvm.activity.PriAct;
import com.dy.gt.mvvm.activity.StatementAct;
import com.dy.gt.mvvm.activity.UserLoginActivity;
import com.dy.gt.mvvm.base.BaseFragment;
import com.dy.gt.mvvm.base.anno.UserEvent;
import com.dy.gt.utils.PayHelper;
import com.google.gson.Gson;
import com.qmuiteam.qmui.layout.QMUIFrameLayout;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@UserEvent
public class MeFragment extends BaseFragment<FragmentMyBinding> {
    /**
     * The argument bundle is empty, and no arguments are read back in this class.
     */
    public static MeFragment newInstance() {
        Bundle bundle = new Bundle();
        MeFragment fragment = new MeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * These are set from the binding in initData, and reloadUser dereferences them, so they must
     * be assigned before reloadUser first runs.
     */
    ImageView ivHeadImage;
    TextView nickname;
    ImageView ivVip;
    QMUIFrameLayout layoutVip;
    QMUIFrameLayout userInfoLayout;

    @Override
    public int getRootViewId() {
        return R.layout.fragment_my;
    }

    @Override
    public void initData() {
        // Exposes this fragment to the data-binding layout as its fragment variable.
        mBinding.setFragment(this);
        ivHeadImage = mBinding.ivHeadImage;
        nickname = mBinding.nickname;
        ivVip = mBinding.ivVip;
        layoutVip = mBinding.layoutVip;
        userInfoLayout = mBinding.userInfoLayout;
        // A placeholder avatar; reloadUser replaces it with the stored user's image when someone
        // is logged in.
        Glide.with(getActivity())
                .load(getResources().getDrawable(R.drawable.ic_launcher))
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(mBinding.ivHeadImage);
    }

    /**
     * Routes clicks by view id. The avatar, nickname and badge open account management when
     * "isLogin" holds a non-empty value, and otherwise open login.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivVip:
            case R.id.iv_head_image:
            case R.id.nickname:
                if (ObjectUtils.isNotEmpty(SPUtils.getInstance().getString("isLogin", null))) {
                    startActivity(new Intent(getContext(), MangeAct.class));
                } else {
                    ActivityUtils.startActivity(UserLoginActivity.class);
                }
                break;
            case R.id.layoutVip:
                if (ObjectUtils.isNotEmpty(SPUtils.getInstance().getString("isLogin", null))) {
                    Intent intent = new Intent(getContext(), PayActivity.class);
                    intent.putExtra("PAY_ID", "myfg");
                    ActivityUtils.startActivity(intent);
                } else {
                    // A user who is not logged in goes to login with the TO_PAY marker, not
                    // straight to payment.
                    Intent intent = new Intent(context, UserLoginActivity.class);
                    intent.putExtra(UserLoginActivity.TO_PAY_VALUE, UserLoginActivity.TO_PAY);
                    ActivityUtils.startActivity(intent);
                }
                break;
            case R.id.tvUserInfo:
                Intent intent = new Intent(getActivity(), ContentActivity.class);
                // ContentActivity receives key_fragment 40 here and 5 for tv_set; what each number
                // selects is decided on the receiving side.
                intent.putExtra("key_fragment", 40);
                startActivity(intent);
                break;
            case R.id.tv_feedback:
                ActivityUtils.startActivity(HelpAct.class);
                break;
            case R.id.tv_privacy:
                startActivity(new Intent(getContext(), StatementAct.class));
                break;
            case R.id.tv_privacy_1:
                startActivity(new Intent(getContext(), PriAct.class));
                break;
            case R.id.tv_set:
                startActivity(new Intent(getContext(), ContentActivity.class).putExtra("key_fragment", 5));
                break;
            default:
                break;
        }
    }


    /**
     * Runs on the main thread and acts only on messages equal to "query_vip"; any other message is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(VmMessageEvent event) {
        if (ObjectUtils.equals(event.getMessage(), "query_vip")) {
            PayHelper.getInstance().isVIP(null, getActivity(), (isVip, result) -> {

                if (isVip) {
                    SPUtils.getInstance().put("vip_info", result.getData());
                } else {
                    // An empty string is stored rather than the key being removed, and
                    // reloadUser's non-empty check treats it as "not VIP".
                    SPUtils.getInstance().put("vip_info", "");
                }
                // Reloads inside the callback, so the views change only after the VIP query
                // answers.
                reloadUser();

            });
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume makes login or payment changes visible on return to this tab.
        reloadUser();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the default EventBus so events stop reaching this fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void reloadUser() {
        // The launcher drawable is the fallback avatar for the named test account and for the
        // logged-out state.
        Integer ic_launcher = R.drawable.ic_launcher;
        String isLogin = SPUtils.getInstance().getString("isLogin", null);
        if (StringUtils.isNotBlank(isLogin)) {
            userInfoLayout.setVisibility(View.VISIBLE);
            // The stored login value must be UserInfoPojo JSON; Gson throws on malformed JSON.
            UserInfoPojo userInfoPojo = new Gson().fromJson(isLogin, UserInfoPojo.class);
            nickname.setText(userInfoPojo.getName());
            // The account named "测试账号" always shows the launcher icon instead of its own hand
            // image.
            if (!ObjectUtils.equals("测试账号", userInfoPojo.getName())) {
                Glide.with(getActivity())
                        .load(userInfoPojo.getHandImg())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(ivHeadImage);
            } else {
                Glide.with(getActivity())
                        .load(ic_launcher)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(ivHeadImage);
            }
        }else {
            userInfoLayout.setVisibility(View.GONE);
            //默认应该固定显示app名字，而不是显示“登陆”2字
            nickname.setText(getResources().getString(R.string.app_name));
            Glide.with(getActivity())
                    .load(ic_launcher)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(ivHeadImage);
        }

        // A non-empty "vip_info" shows the badge and hides the purchase entry. Otherwise the entry
        // shows unless in audit mode, and the badge shows only if "sub_vip_info" is non-empty.
        if (ObjectUtils.isNotEmpty(SPUtils.getInstance().getString("vip_info", null))) {
            ivVip.setVisibility(View.VISIBLE);
            layoutVip.setVisibility(View.GONE);
        } else {
            if (com.dy.gt.utils.SPUtils.isAudit()){
                layoutVip.setVisibility(View.GONE);
            }else{
                layoutVip.setVisibility(View.VISIBLE);
            }
            if (ObjectUtils.isNotEmpty(SPUtils.getInstance().getString("sub_vip_info", null))){
                ivVip.setVisibility(View.VISIBLE);
            }else{
                ivVip.setVisibility(View.GONE);
            }
        }
        // Checked last so that audit mode hides the user info and VIP entry even for a logged-in
        // user, overriding the settings above.
        if (com.dy.gt.utils.SPUtils.isAudit()){
            userInfoLayout.setVisibility(View.GONE);
            layoutVip.setVisibility(View.GONE);
        }
    }
}
