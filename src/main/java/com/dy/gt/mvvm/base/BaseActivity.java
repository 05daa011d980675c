package com.dy.gt.mvvm.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dy.gt.mvvm.base.anno.UserEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Sets the content from getRootViewId() through DataBindingUtil, so mBinding is the layout's
 * binding, or null for a layout without one; then initEvent() sets the screen up. A class carrying
 * {@link UserEvent} is registered with EventBus until it is destroyed.
 */
public abstract class BaseActivity<T extends ViewDataBinding> extends AppCompatActivity {

    protected T mBinding;
    protected Bundle savedInstanceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        mBinding = DataBindingUtil.setContentView(this, getRootViewId());
        if (getClass().isAnnotationPresent(UserEvent.class) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getClass().isAnnotationPresent(UserEvent.class) && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public abstract int getRootViewId();

    public abstract void initEvent();
}
