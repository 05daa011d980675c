/*
 * Gives typed access to the seven views of the average screen and to an AverageFragment kept as
 * the bindable variable mFragment. The seven views include a RecyclerView, a SpinKitView and a
 * plain View named llEmpty. The fragment setter is abstract, and getFragment reads the field
 * directly. Every inflate overload ends in inflateInternal with R.layout.fragment_average. The
 * overloads without a component first use DataBindingUtil.getDefaultComponent(), and bind applies
 * the same layout id to a view that is already inflated.
 */
package com.dy.gt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dy.gt.R;
import com.dy.gt.mvvm.fragment.AverageFragment;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.appbar.AppBarLayout;

public abstract class FragmentAverageBinding extends ViewDataBinding {
  @Bindable
  protected AverageFragment mFragment;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final SpinKitView dataLoadView;

  @NonNull
  public final ImageView jjIv;

  /**
   * Typed as View, so callers need a cast to use anything beyond View methods.
   */
  @NonNull
  public final View llEmpty;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  /**
   * Receives the seven views, already cast by the subclass from its bindings array, and keeps them
   * in final fields that stay set for the life of the binding.
   */
  protected FragmentAverageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, SpinKitView dataLoadView, ImageView jjIv, View llEmpty,
      RecyclerView recyclerView, Toolbar toolbar, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.dataLoadView = dataLoadView;
    this.jjIv = jjIv;
    this.llEmpty = llEmpty;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
  }

  /**
   * The concrete binding only assigns the field here and does not schedule a rebind.
   */
  public abstract void setFragment(@Nullable AverageFragment fragment);

  @Nullable
  public AverageFragment getFragment() {
    return mFragment;
  }

  /**
   * attachToRoot decides whether the layout is added to root, or whether root only supplies layout
   * parameters.
   */
  @NonNull
  public static FragmentAverageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentAverageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentAverageBinding>inflateInternal(inflater, R.layout.fragment_average, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentAverageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentAverageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Null parent and false, so the returned root view is detached.
    return ViewDataBinding.<FragmentAverageBinding>inflateInternal(inflater, R.layout.fragment_average, null, false, bindingComponent);
  }

  public static FragmentAverageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentAverageBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast relies on view having been inflated from fragment_average.
    return (FragmentAverageBinding)bind(bindingComponent, view, R.layout.fragment_average);
  }
}
