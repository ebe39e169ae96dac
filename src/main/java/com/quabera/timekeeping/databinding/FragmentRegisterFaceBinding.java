/*
 * Abstract binding for the fragment_register_face layout, holding one bindable variable, the
 * register-face view model. FragmentRegisterFaceBindingImpl supplies setViewModel. bind resolves
 * the layout through the default component and casts the result.
 */
package com.quabera.timekeeping.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quabera.timekeeping.R;
import com.quabera.timekeeping.ui.registerface.RegisterFaceViewModel;

/**
 * Data-binding base for fragment_register_face.
 */
public abstract class FragmentRegisterFaceBinding extends ViewDataBinding {
  @Bindable
  public RegisterFaceViewModel mViewModel;

  public FragmentRegisterFaceBinding(Object _bindingComponent, View _root) {
    // The 0 is the count of observable local fields, so this binding registers no field listeners.
    super(_bindingComponent, _root, 0);
  }

  public abstract void setViewModel(@Nullable RegisterFaceViewModel viewModel);

  @NonNull
  public static FragmentRegisterFaceBinding bind(@NonNull View view) {
    // The cast relies on the mapper returning this type for the fragment_register_face layout id.
    return (FragmentRegisterFaceBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_register_face);
  }
}
