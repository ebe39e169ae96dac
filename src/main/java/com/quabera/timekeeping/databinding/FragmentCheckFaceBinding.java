/*
 * Abstract binding for the fragment_check_face layout, holding one bindable variable, the
 * check-face view model. FragmentCheckFaceBindingImpl supplies setViewModel. bind resolves the
 * layout through the default component and casts the result.
 */
package com.quabera.timekeeping.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quabera.timekeeping.R;
import com.quabera.timekeeping.ui.checkface.CheckFaceViewModel;

/**
 * Data-binding base for fragment_check_face.
 */
public abstract class FragmentCheckFaceBinding extends ViewDataBinding {
  @Bindable
  public CheckFaceViewModel mViewModel;

  public FragmentCheckFaceBinding(Object _bindingComponent, View _root) {
    // The 0 is the count of observable local fields, so this binding registers no field listeners.
    super(_bindingComponent, _root, 0);
  }

  public abstract void setViewModel(@Nullable CheckFaceViewModel viewModel);

  @NonNull
  public static FragmentCheckFaceBinding bind(@NonNull View view) {
    // The cast relies on the mapper returning this type for the fragment_check_face layout id.
    return (FragmentCheckFaceBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_check_face);
  }
}
