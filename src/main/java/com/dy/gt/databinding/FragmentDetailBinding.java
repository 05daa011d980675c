/*
 * Gives typed access to the eleven views of the detail screen and to a DetailFragment kept as the
 * bindable variable mMFragment. The eleven views include a LineChart, a CardView, a SpinKitView
 * and a Button. The setter is abstract, so the concrete binding decides how the fragment is kept,
 * and getMFragment reads the field directly. Every inflate overload ends in inflateInternal with
 * R.layout.fragment_detail. The overloads without a component first use
 * DataBindingUtil.getDefaultComponent(), and bind applies the same layout id to a view already
 * inflated from this layout.
 */
package com.dy.gt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dy.gt.R;
import com.dy.gt.mvvm.fragment.DetailFragment;
import com.github.mikephil.charting.charts.LineChart;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.appbar.AppBarLayout;

public abstract class FragmentDetailBinding extends ViewDataBinding {
  @Bindable
  protected DetailFragment mMFragment;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final LineChart chart;

  @NonNull
  public final CardView chartCd;

  @NonNull
  public final FrameLayout chartCdFl;

  @NonNull
  public final LinearLayout llOpen;

  @NonNull
  public final SpinKitView spinKit;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvOpen;

  @NonNull
  public final TextView tvPrice;

  /**
   * Receives the eleven views in alphabetical order of field name. The subclass must keep to this
   * order, because several views share a type, such as the three TextViews tvDetail, tvOpen and
   * tvPrice.
   */
  protected FragmentDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, Button btnSave, LineChart chart, CardView chartCd, FrameLayout chartCdFl,
      LinearLayout llOpen, SpinKitView spinKit, Toolbar toolbar, TextView tvDetail, TextView tvOpen,
      TextView tvPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.btnSave = btnSave;
    this.chart = chart;
    this.chartCd = chartCd;
    this.chartCdFl = chartCdFl;
    this.llOpen = llOpen;
    this.spinKit = spinKit;
    this.toolbar = toolbar;
    this.tvDetail = tvDetail;
    this.tvOpen = tvOpen;
    this.tvPrice = tvPrice;
  }

  /**
   * The concrete binding only assigns the field here.
   */
  public abstract void setMFragment(@Nullable DetailFragment mFragment);

  @Nullable
  public DetailFragment getMFragment() {
    return mMFragment;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the layout is not added to
   * it.
   */
  @NonNull
  public static FragmentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentDetailBinding>inflateInternal(inflater, R.layout.fragment_detail, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Null parent and false, so the returned root view is detached.
    return ViewDataBinding.<FragmentDetailBinding>inflateInternal(inflater, R.layout.fragment_detail, null, false, bindingComponent);
  }

  public static FragmentDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentDetailBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast relies on view having been inflated from fragment_detail.
    return (FragmentDetailBinding)bind(bindingComponent, view, R.layout.fragment_detail);
  }
}
