/*
 * Abstract binding for the toolbar layout, which declares no variables. bind resolves the layout
 * through the default component and casts the result, which is how the main activity's binding
 * attaches its included toolbar.
 */
package com.quabera.timekeeping.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quabera.timekeeping.R;

/**
 * Data-binding base for toolbar.
 */
public abstract class ToolbarBinding extends ViewDataBinding {
  public ToolbarBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root, 0);
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View view) {
    // The cast relies on the mapper returning this type for the toolbar layout id.
    return (ToolbarBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.toolbar);
  }
}
