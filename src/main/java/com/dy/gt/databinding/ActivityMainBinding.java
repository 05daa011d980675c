/*
 * Gives typed access to the three views of the main activity layout, and creates that layout or
 * attaches to it through ViewDataBinding. Every inflate overload ends in inflateInternal with
 * R.layout.activity_main. The overloads without a component first fill in
 * DataBindingUtil.getDefaultComponent(), and bind does the same for a view that is already
 * inflated. The view fields are final and set once in the constructor, so they stay fixed for the
 * whole life of the binding.
 */
package com.dy.gt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.dy.gt.R;

public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout adlayout;

  @NonNull
  public final FrameLayout fragmentContent;

  @NonNull
  public final BottomNavigationBar mBottomNavigationView;

  /**
   * Receives the three views, already found and cast by the subclass, and passes the component,
   * the root and the count of observed fields on to ViewDataBinding. Callers get instances through
   * inflate or bind, not through this constructor.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout adlayout, FrameLayout fragmentContent,
      BottomNavigationBar mBottomNavigationView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adlayout = adlayout;
    this.fragmentContent = fragmentContent;
    this.mBottomNavigationView = mBottomNavigationView;
  }

  /**
   * With attachToRoot true the inflated layout is added to root. With false, root only supplies
   * layout parameters, as LayoutInflater does.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Passes a null parent and false, so the returned root view is detached and has no layout
    // parameters from a parent.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, bindingComponent);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast relies on view having been inflated from activity_main, since bind looks up the
    // binding for that layout id.
    return (ActivityMainBinding)bind(bindingComponent, view, R.layout.activity_main);
  }
}
