/*
 * Gives typed access to the nine views of the about screen and to an AboutFragment kept as the
 * bindable variable mMFragment. It also creates the fragment_about layout, or attaches to it,
 * through ViewDataBinding. The setter is abstract, so the concrete binding decides how a new
 * fragment is stored and when the views are bound again, while getMFragment reads the field
 * directly. Every inflate overload ends in inflateInternal with R.layout.fragment_about. The
 * overloads without a component first use DataBindingUtil.getDefaultComponent(), and bind does the
 * same for a view already inflated from this layout.
 */
package com.dy.gt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dy.gt.R;
import com.dy.gt.mvvm.fragment.AboutFragment;
import com.google.android.material.appbar.AppBarLayout;

public abstract class FragmentAboutBinding extends ViewDataBinding {
  @Bindable
  protected AboutFragment mMFragment;

  @NonNull
  public final TextView aboutTvVer;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAboutCopyright;

  @NonNull
  public final TextView tvAccordUpdate;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvMineProtocol;

  @NonNull
  public final TextView tvMineUsage;

  /**
   * Receives the nine views in alphabetical order of field name, already cast by the subclass from
   * its bindings array. Several of them share the TextView type, so passing them in the wrong
   * order would not be caught by the compiler.
   */
  protected FragmentAboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView aboutTvVer, AppBarLayout appbar, Toolbar toolbar, TextView tvAboutCopyright,
      TextView tvAccordUpdate, TextView tvEdit, TextView tvFeedback, TextView tvMineProtocol,
      TextView tvMineUsage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutTvVer = aboutTvVer;
    this.appbar = appbar;
    this.toolbar = toolbar;
    this.tvAboutCopyright = tvAboutCopyright;
    this.tvAccordUpdate = tvAccordUpdate;
    this.tvEdit = tvEdit;
    this.tvFeedback = tvFeedback;
    this.tvMineProtocol = tvMineProtocol;
    this.tvMineUsage = tvMineUsage;
  }

  /**
   * Implementations store the fragment. The concrete binding also marks it dirty, notifies
   * observers and schedules a rebind.
   */
  public abstract void setMFragment(@Nullable AboutFragment mFragment);

  @Nullable
  public AboutFragment getMFragment() {
    return mMFragment;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the layout is not added to
   * it.
   */
  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentAboutBinding>inflateInternal(inflater, R.layout.fragment_about, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null parent means the returned root view is detached.
    return ViewDataBinding.<FragmentAboutBinding>inflateInternal(inflater, R.layout.fragment_about, null, false, bindingComponent);
  }

  public static FragmentAboutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentAboutBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast relies on view having been inflated from fragment_about.
    return (FragmentAboutBinding)bind(bindingComponent, view, R.layout.fragment_about);
  }
}
