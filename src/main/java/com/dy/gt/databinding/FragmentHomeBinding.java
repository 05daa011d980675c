/*
 * Abstract binding for the home screen. It holds final references to the layout's views, and a
 * concrete subclass finds them in the inflated tree and passes them up through the constructor.
 * Every field is annotated non-null and is assigned exactly once, in that constructor.
 */
package com.dy.gt.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Typed access to the views of R.layout.fragment_home. The layout declares no variable;
 * HomeFragment sets every listener itself.
 */
public abstract class FragmentHomeBinding extends ViewDataBinding {
  /**
   * Public final fields: callers read them directly but cannot swap a view out.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * dataLoadView is a SpinKitView, the loading indicator type from that library.
   */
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
    // The base class gets the root view and the count of observed fields; the fields below are
    // assigned only after it returns.
    super(_bindingComponent, _root, _localFieldCount);
    // Plain copies, one per parameter; each final field is fixed here and cannot be reassigned
    // later.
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
}
