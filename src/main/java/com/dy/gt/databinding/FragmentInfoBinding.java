package com.dy.gt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dy.gt.R;
import com.dy.gt.mvvm.fragment.InfoFragment;

public abstract class FragmentInfoBinding extends ViewDataBinding {
  @Bindable
  protected InfoFragment mFragment;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final TextView serverDeal;

  @NonNull
  public final TextView tvLike;

  @NonNull
  public final TextView tvLogOut;

  @NonNull
  public final TextView tvSign;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final TextView tvVipInfo;

  /**
   * The subclass passes bindings slots in this parameter order. Reordering the parameters without
   * reordering the casts there puts the wrong view in a field.
   */
  protected FragmentInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivVip, TextView serverDeal, TextView tvLike, TextView tvLogOut, TextView tvSign,
      TextView tvVersion, TextView tvVipInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivVip = ivVip;
    this.serverDeal = serverDeal;
    this.tvLike = tvLike;
    this.tvLogOut = tvLogOut;
    this.tvSign = tvSign;
    this.tvVersion = tvVersion;
    this.tvVipInfo = tvVipInfo;
  }

  /**
   * Only stores the fragment. InfoFragment sets its click listeners itself, so no view is
   * wired to it here.
   */
  public abstract void setFragment(@Nullable InfoFragment fragment);

  @Nullable
  public InfoFragment getFragment() {
    // Null until setFragment is called.
    return mFragment;
  }

  /**
   * Uses the default binding component. When attachToRoot is true, the inflated layout is added to
   * root.
   */
  @NonNull
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentInfoBinding>inflateInternal(inflater, R.layout.fragment_info, root, attachToRoot, bindingComponent);
  }

  /**
   * Same as inflating with a null root and attachToRoot false, so the result has no parent.
   */
  @NonNull
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentInfoBinding>inflateInternal(inflater, R.layout.fragment_info, null, false, bindingComponent);
  }

  /**
   * The view must have been inflated from R.layout.fragment_info, because the lookup uses that
   * layout id.
   */
  public static FragmentInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentInfoBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (FragmentInfoBinding)bind(bindingComponent, view, R.layout.fragment_info);
  }
}
