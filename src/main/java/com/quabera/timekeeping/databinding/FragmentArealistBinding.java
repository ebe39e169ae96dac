/*
 * Abstract binding for the fragment_arealist layout, holding one bindable variable, the area list
 * view model. FragmentArealistBindingImpl supplies setViewModel. bind resolves the layout through
 * the default component and casts the result.
 */
package com.quabera.timekeeping.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quabera.timekeeping.R;
import com.quabera.timekeeping.ui.arealist.AreaListViewModel;

/**
 * Data-binding base for fragment_arealist.
 */
public abstract class FragmentArealistBinding extends ViewDataBinding {
  @Bindable
  public AreaListViewModel mViewModel;

  public FragmentArealistBinding(Object _bindingComponent, View _root) {
    // The 0 is the count of observable local fields, so this binding registers no field listeners.
    super(_bindingComponent, _root, 0);
  }

  public abstract void setViewModel(@Nullable AreaListViewModel viewModel);

  @NonNull
  public static FragmentArealistBinding bind(@NonNull View view) {
    // The cast relies on the mapper returning this type for the fragment_arealist layout id.
    return (FragmentArealistBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_arealist);
  }
}
