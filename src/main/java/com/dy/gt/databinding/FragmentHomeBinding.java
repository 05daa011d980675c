package com.dy.gt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dy.gt.R;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Typed access to the views of R.layout.fragment_home. The layout declares no variable;
 * HomeFragment sets every listener itself.
 */
public abstract class FragmentHomeBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final SpinKitView dataLoadView;

  @NonNull
  public final TextView emptyHint;

  @NonNull
  public final LinearLayout emptyListHint;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final LinearLayout llPay;

  @NonNull
  public final RecyclerView rvFouces;

  @NonNull
  public final RecyclerView rvIndex;

  @NonNull
  public final RecyclerView rvView;

  @NonNull
  public final TextView tvAll;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvLocal;

  @NonNull
  public final TextView tvSpec;

  @NonNull
  public final TextView tvSteelname;

  @NonNull
  public final TextView tvmaterial;

  /**
   * The subclass passes bindings slots in this parameter order. Reordering the parameters without
   * reordering the casts there puts the wrong view in a field.
   */
  protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, SpinKitView dataLoadView, TextView emptyHint,
      LinearLayout emptyListHint, ImageView ivEdit, LinearLayout llPay, RecyclerView rvFouces,
      RecyclerView rvIndex, RecyclerView rvView, TextView tvAll, TextView tvCity, TextView tvDate,
      TextView tvLocal, TextView tvSpec, TextView tvSteelname, TextView tvmaterial) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.dataLoadView = dataLoadView;
    this.emptyHint = emptyHint;
    this.emptyListHint = emptyListHint;
    this.ivEdit = ivEdit;
    this.llPay = llPay;
    this.rvFouces = rvFouces;
    this.rvIndex = rvIndex;
    this.rvView = rvView;
    this.tvAll = tvAll;
    this.tvCity = tvCity;
    this.tvDate = tvDate;
    this.tvLocal = tvLocal;
    this.tvSpec = tvSpec;
    this.tvSteelname = tvSteelname;
    this.tvmaterial = tvmaterial;
  }

  /**
   * Uses the default binding component. When attachToRoot is true, the inflated layout is added to
   * root.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, root, attachToRoot, bindingComponent);
  }

  /**
   * Same as inflating with a null root and attachToRoot false, so the result has no parent.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, null, false, bindingComponent);
  }

  /**
   * The view must have been inflated from R.layout.fragment_home, because the lookup uses that
   * layout id.
   */
  public static FragmentHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentHomeBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (FragmentHomeBinding)bind(bindingComponent, view, R.layout.fragment_home);
  }
}
