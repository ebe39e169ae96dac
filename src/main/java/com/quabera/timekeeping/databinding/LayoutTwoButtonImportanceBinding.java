/*
 * Binds the layout_two_button_importance tree: a LinearLayout root holding two AppCompatButton
 * children, btn_negative and btn_positive. Inflating feeds the root to bind, which requires both
 * buttons and otherwise throws a NullPointerException naming the missing id.
 */
package com.quabera.timekeeping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quabera.timekeeping.R;

public final class LayoutTwoButtonImportanceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AppCompatButton btnNegative;

  @NonNull
  public final AppCompatButton btnPositive;

  public LayoutTwoButtonImportanceBinding(@NonNull LinearLayout root,
      @NonNull AppCompatButton btnNegative, @NonNull AppCompatButton btnPositive) {
    this.root = root;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutTwoButtonImportanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTwoButtonImportanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; with attachToParent true, parent must be non-null for the
    // addView call.
    View root = inflater.inflate(R.layout.layout_two_button_importance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTwoButtonImportanceBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, reported if it is missing
    int id;
    // btn_negative is checked before btn_positive, so when both are missing the message names
    // btn_negative.
    missingId: {
      id = R.id.btn_negative;
      AppCompatButton btnNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btn_positive;
      // findChildViewById is generic, so its result is cast on assignment to AppCompatButton. A
      // view of an incompatible class under this id would fail with ClassCastException.
      AppCompatButton btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      // A root other than LinearLayout throws ClassCastException at this cast.
      return new LayoutTwoButtonImportanceBinding((LinearLayout) rootView, btnNegative,
          btnPositive);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
