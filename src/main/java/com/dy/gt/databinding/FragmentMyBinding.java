/*
 * Holds final references to the "my" screen's views (two image views, six text views and two
 * QMUIFrameLayouts), plus the MeFragment variable that FragmentMyBindingImpl makes the target of
 * their clicks.
 */
package com.dy.gt.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dy.gt.mvvm.fragment.MeFragment;
import com.qmuiteam.qmui.layout.QMUIFrameLayout;

public abstract class FragmentMyBinding extends ViewDataBinding {
  /**
   * executeBindings reads this at bind time, so the listeners call whichever fragment was set last
   * before a pass.
   */
  @Bindable
  protected MeFragment mFragment;

  @NonNull
  public final ImageView ivHeadImage;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final QMUIFrameLayout layoutVip;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvPrivacy1;

  @NonNull
  public final TextView tvSet;

  @NonNull
  public final TextView tvUserInfo;

  /**
   * Not among the nine views that FragmentMyBindingImpl gives a click listener.
   */
  @NonNull
  public final QMUIFrameLayout userInfoLayout;

  /**
   * The subclass passes bindings slots in this parameter order. Reordering the parameters without
   * reordering the casts there puts the wrong view in a field.
   */
  protected FragmentMyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivHeadImage, ImageView ivVip, QMUIFrameLayout layoutVip, TextView nickname,
      TextView tvFeedback, TextView tvPrivacy, TextView tvPrivacy1, TextView tvSet,
      TextView tvUserInfo, QMUIFrameLayout userInfoLayout) {
    // FragmentMyBindingImpl passes 0 local fields, so nothing here is watched for changes.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivHeadImage = ivHeadImage;
    this.ivVip = ivVip;
    this.layoutVip = layoutVip;
    this.nickname = nickname;
    this.tvFeedback = tvFeedback;
    this.tvPrivacy = tvPrivacy;
    this.tvPrivacy1 = tvPrivacy1;
    this.tvSet = tvSet;
    this.tvUserInfo = tvUserInfo;
    this.userInfoLayout = userInfoLayout;
  }

  /**
   * Sets the fragment that receives clicks on the nine clickable views. Passing null removes
   * those click listeners on the next bind.
   */
  public abstract void setFragment(@Nullable MeFragment fragment);
}
