/*
 * onCreate keeps the saved state, sets the binding layout and registers UserEvent classes with
 * EventBus. Only then does it call initEvent, so subclasses can use mBinding and receive events
 * from that point. onDestroy unregisters on the same condition.
 */
package com.dy.gt.mvvm.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dy.gt.R;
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
        // Null on a fresh start; kept for subclasses that restore state in initEvent.
        this.savedInstanceState = savedInstanceState;
        mBinding = DataBindingUtil.setContentView(this, getRootViewId());
        // The isRegistered check keeps register from running twice for one object, which EventBus
        // rejects with an exception.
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

    /**
     * The theme has no action bar: the title goes to the layout's own title bar (title_name_tv)
     * where it has one.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        View bar = findViewById(R.id.title_name_tv);
        // findViewById gives null when the layout has no title_name_tv, and instanceof is then
        // false, so only the window title changes.
        if (bar instanceof TextView) {
            ((TextView) bar).setText(title);
        }
    }

    public abstract int getRootViewId();

    public abstract void initEvent();
}
