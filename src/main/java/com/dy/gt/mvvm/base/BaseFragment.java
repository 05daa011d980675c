/*
 * Base fragment that owns the binding and the EventBus registration. onAttach keeps the context,
 * and onCreateView inflates through DataBindingUtil with a plain fallback. onViewCreated calls
 * initData and then registers UserEvent classes, and onDestroy unregisters them. The remaining
 * methods reach the host activity for its action bar, intent and finish.
 */
package com.dy.gt.mvvm.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.dy.gt.mvvm.base.anno.UserEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Inflates getRootViewId() through DataBindingUtil (mBinding stays null for a layout without a
 * binding) and calls initData() once the view exists. A class carrying {@link UserEvent} is
 * registered with EventBus from then until it is destroyed.
 */
public abstract class BaseFragment<T extends ViewDataBinding> extends Fragment {

    protected T mBinding;
    /**
     * Null until onAttach runs.
     */
    protected Context context;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, getRootViewId(), container, false);
        if (mBinding == null) {
            // A layout without a data binding root gives a null binding, so it is inflated again
            // the plain way; the returned view then has no binding.
            return inflater.inflate(getRootViewId(), container, false);
        }
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        // Registration comes after initData, so a non-sticky event posted while initData runs does
        // not reach this fragment.
        if (getClass().isAnnotationPresent(UserEvent.class) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getClass().isAnnotationPresent(UserEvent.class) && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Makes the fragment's toolbar the activity's action bar (the activity must be an
     * AppCompatActivity, as ContentActivity is).
     */
    public void setSupportActionBarBackgroup(Toolbar toolbar) {
        ((AppCompatActivity) requireActivity()).setSupportActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        // Null unless setSupportActionBarBackgroup or the activity's theme has given the activity
        // an action bar; requireActivity throws when the fragment is not attached.
        return ((AppCompatActivity) requireActivity()).getSupportActionBar();
    }

    public Intent getIntent() {
        return requireActivity().getIntent();
    }

    public void finish() {
        // Does nothing when the fragment is not attached.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public abstract int getRootViewId();

    public abstract void initData();
}
