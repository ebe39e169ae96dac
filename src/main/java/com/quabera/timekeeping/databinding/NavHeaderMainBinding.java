/*
 * Base data-binding class for the nav_header_main layout, exposing two TextViews and a
 * MainTimekeepingViewModel variable. setViewModel is left abstract. Every inflate and bind
 * overload routes through ViewDataBinding, passing either a supplied component or
 * DataBindingUtil's default along with the layout id.
 */
package com.quabera.timekeeping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quabera.timekeeping.R;
import com.quabera.timekeeping.ui.main.MainTimekeepingViewModel;

public abstract class NavHeaderMainBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvName;

  /**
   * Written by setViewModel and read back by getViewModel; it stays null until a model is set.
   */
  @Bindable
  public MainTimekeepingViewModel mViewModel;

  public NavHeaderMainBinding(Object _bindingComponent, View _root,
      TextView tvEmail, TextView tvName) {
    // The final argument 0 tells ViewDataBinding that no local fields are observed, so no
    // change-listener slots are allocated.
    super(_bindingComponent, _root, 0);
    this.tvEmail = tvEmail;
    this.tvName = tvName;
  }

  public abstract void setViewModel(@Nullable MainTimekeepingViewModel viewModel);

  @Nullable
  public MainTimekeepingViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates nav_header_main and returns the binding mapped to that layout,
    // attaching to parent only when attachToParent is true.
    return ViewDataBinding.<NavHeaderMainBinding>inflateInternal(inflater, R.layout.nav_header_main, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NavHeaderMainBinding>inflateInternal(inflater, R.layout.nav_header_main, null, false, component);
  }

  @NonNull
  public static NavHeaderMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NavHeaderMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from nav_header_main, since bind resolves the binding
    // by that layout id.
    return (NavHeaderMainBinding)bind(component, view, R.layout.nav_header_main);
  }
}
