/*
 * Abstract binding for the fragment_area_detail layout, holding one bindable variable, the area
 * detail view model. FragmentAreaDetailBindingImpl supplies setViewModel. bind resolves the layout
 * through the default component and casts the result.
 */
package com.quabera.timekeeping.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quabera.timekeeping.R;
import com.quabera.timekeeping.ui.areadetail.AreaDetailViewModel;

/**
 * Data-binding base for fragment_area_detail.
 */
public abstract class FragmentAreaDetailBinding extends ViewDataBinding {
  @Bindable
  public AreaDetailViewModel mViewModel;

  public FragmentAreaDetailBinding(Object _bindingComponent, View _root) {
    // The 0 is the count of observable local fields, so this binding registers no field listeners.
    super(_bindingComponent, _root, 0);
  }

  public abstract void setViewModel(@Nullable AreaDetailViewModel viewModel);

  @NonNull
  public static FragmentAreaDetailBinding bind(@NonNull View view) {
    // The cast relies on the mapper returning this type for the fragment_area_detail layout id.
    return (FragmentAreaDetailBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_area_detail);
  }
}
