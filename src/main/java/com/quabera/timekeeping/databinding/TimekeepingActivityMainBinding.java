/*
 * Base data-binding class for timekeeping_activity_main, exposing a CoordinatorLayout, a
 * RelativeLayout, an included toolbar binding and a MainTimekeepingViewModel variable. Each
 * inflate and bind overload ends in ViewDataBinding's inflateInternal or bind with the layout id.
 * It uses DataBindingUtil's default component unless one is passed. Because this class is
 * abstract, what comes back is always an instance of a subclass that implements setViewModel.
 */
package com.quabera.timekeeping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quabera.timekeeping.R;
import com.quabera.timekeeping.ui.main.MainTimekeepingViewModel;

public abstract class TimekeepingActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final CoordinatorLayout clRootView;

  @NonNull
  public final RelativeLayout pbLoading;

  /**
   * Nested binding for the included toolbar layout, so the toolbar's views are reached through
   * this field rather than directly.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @Bindable
  public MainTimekeepingViewModel mViewModel;

  public TimekeepingActivityMainBinding(Object _bindingComponent, View _root,
      CoordinatorLayout clRootView, RelativeLayout pbLoading,
      ToolbarBinding toolbar) {
    // The final argument 1 reserves one observed local field in ViewDataBinding, unlike the nav
    // header binding, which passes 0.
    super(_bindingComponent, _root, 1);
    this.clRootView = clRootView;
    this.pbLoading = pbLoading;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable MainTimekeepingViewModel viewModel);

  @Nullable
  public MainTimekeepingViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static TimekeepingActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TimekeepingActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Routes to the four-argument overload with the default component, so both public overloads
    // share one inflation path.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TimekeepingActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<TimekeepingActivityMainBinding>inflateInternal(inflater, R.layout.timekeeping_activity_main, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static TimekeepingActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TimekeepingActivityMainBinding>inflateInternal(inflater, R.layout.timekeeping_activity_main, null, false, component);
  }

  public static TimekeepingActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TimekeepingActivityMainBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must come from timekeeping_activity_main for bind to find the matching binding and
    // for this cast to hold.
    return (TimekeepingActivityMainBinding)bind(component, view, R.layout.timekeeping_activity_main);
  }
}
