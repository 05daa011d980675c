/*
 * Holds final references to the info screen's one image view and six text views, which the
 * subclass constructor fills once, plus the fragment variable, which only setFragment writes.
 */
package com.dy.gt.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dy.gt.mvvm.fragment.InfoFragment;

public abstract class FragmentInfoBinding extends ViewDataBinding {
  /**
   * Null until setFragment stores a fragment, either directly or through setVariable with
   * BR.fragment.
   */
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
    // _localFieldCount is the number of observables the binding may watch; FragmentInfoBindingImpl
    // passes 0.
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
}
