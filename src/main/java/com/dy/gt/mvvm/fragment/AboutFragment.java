package com.dy.gt.mvvm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.dy.gt.R;
import com.dy.gt.databinding.FragmentAboutBinding;
import com.dy.gt.mvvm.activity.ContentActivity;
import com.dy.gt.mvvm.base.BaseFragment;

public class AboutFragment extends BaseFragment<FragmentAboutBinding> {
    public static AboutFragment newInstance() {
        Bundle args = new Bundle();
        AboutFragment fragment = new AboutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        mBinding.setMFragment(this);
        setSupportActionBarBackgroup(mBinding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The version name is read from the installed package at run time. The newline puts the
        // app name and the version on separate lines.
        mBinding.aboutTvVer.setText(getContext().getString(R.string.app_name) + "\n Version " +
                AppUtils.getAppVersionName());
        mBinding.tvAboutCopyright.setText("Copyright © 2020-2025 \n 版权所有");

    }

    public void onViewClicked(View view) {
        Intent intent = new Intent(context, ContentActivity.class);
        // The intent is built before the switch, but only the three cases that start
        // ContentActivity use it. tv_accord_update only stores isUserClick = true and opens
        // nothing, and any other id does nothing.
        switch (view.getId()) {
            case R.id.tv_mine_usage:
                intent.putExtra("key_fragment", 3);
                getActivity().startActivity(intent);
                break;
            case R.id.tv_mine_protocol:
                intent.putExtra("key_fragment", 3);
                getActivity().startActivity(intent);
                break;
            case R.id.tv_feedback:
                intent.putExtra("key_fragment", 8);
                getActivity().startActivity(intent);
                break;
            case R.id.tv_accord_update:
                SPUtils.getInstance().put("isUserClick", true);
                break;
            default:
                break;
        }
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_about;
    }
}
