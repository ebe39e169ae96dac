/*
 * Abstract binding for the fragment_info layout, holding one bindable variable, the info view
 * model. FragmentInfoBindingImpl supplies setViewModel. bind resolves the layout through the
 * default component and casts the result.
 */
package com.quabera.timekeeping.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quabera.timekeeping.R;
import com.quabera.timekeeping.ui.info.InfoViewModel;

/**
 * Data-binding base for fragment_info.
 */
public abstract class FragmentInfoBinding extends ViewDataBinding {
  @Bindable
  public InfoViewModel mViewModel;

  public FragmentInfoBinding(Object _bindingComponent, View _root) {
    // The 0 is the count of observable local fields, so this binding registers no field listeners.
    super(_bindingComponent, _root, 0);
  }

  public abstract void setViewModel(@Nullable InfoViewModel viewModel);

  @NonNull
  public static FragmentInfoBinding bind(@NonNull View view) {
    // The cast relies on the mapper returning this type for the fragment_info layout id.
    return (FragmentInfoBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_info);
  }
}
