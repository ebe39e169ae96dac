/*
 * Wraps the layout_processing tree and exposes only its RelativeLayout root, so binding is just a
 * null check and a cast. Both inflate overloads inflate without attaching and then route the root
 * through bind.
 */
package com.quabera.timekeeping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quabera.timekeeping.R;

public final class LayoutProcessingBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  public LayoutProcessingBinding(@NonNull RelativeLayout root) {
    this.root = root;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutProcessingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutProcessingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must be non-null, because the root is attached by
    // addView afterward rather than by the inflater.
    View root = inflater.inflate(R.layout.layout_processing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProcessingBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast fails with ClassCastException if the layout's root is not a RelativeLayout.
    return new LayoutProcessingBinding((RelativeLayout) rootView);
  }
}
