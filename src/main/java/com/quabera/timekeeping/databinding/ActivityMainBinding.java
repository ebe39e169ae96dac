/*
 * Abstract binding for the activity_main layout, holding one bindable variable, the main view
 * model. ActivityMainBindingImpl supplies setViewModel. bind resolves the layout through the
 * default component and casts the result to this type.
 */
package com.quabera.timekeeping.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quabera.timekeeping.R;
import com.quabera.timekeeping.ui.main.MainTimekeepingViewModel;

/**
 * Data-binding base for activity_main.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  @Bindable
  public MainTimekeepingViewModel mViewModel;

  public ActivityMainBinding(Object _bindingComponent, View _root) {
    // The 0 is the count of observable local fields, so this binding registers no field listeners.
    super(_bindingComponent, _root, 0);
  }

  public abstract void setViewModel(@Nullable MainTimekeepingViewModel viewModel);

  @NonNull
  public static ActivityMainBinding bind(@NonNull View view) {
    // The cast relies on the mapper returning this type for the activity_main layout id.
    return (ActivityMainBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_main);
  }
}
