/*
 * Binds the item_simple_choose_recycler layout, a RelativeLayout root holding one required text
 * view, to typed fields. inflate builds the view tree and passes its root to bind, which checks
 * the single child and builds the binding.
 */
package com.quabera.timekeeping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quabera.timekeeping.R;

public final class ItemSimpleChooseRecyclerBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Same object as rootView, taken from the root by a cast in bind rather than by a lookup.
   */
  @NonNull
  public final RelativeLayout linearContainer;

  @NonNull
  public final TextView txtContent;

  public ItemSimpleChooseRecyclerBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout linearContainer, @NonNull TextView txtContent) {
    this.rootView = rootView;
    this.linearContainer = linearContainer;
    this.txtContent = txtContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSimpleChooseRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSimpleChooseRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_simple_choose_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSimpleChooseRecyclerBinding bind(@NonNull View rootView) {
    RelativeLayout linearContainer = (RelativeLayout) rootView;

    TextView txtContent = ViewBindings.findChildViewById(rootView, R.id.txt_content);
    // With only one required child, no labeled block is needed: a missing txt_content throws here
    // at once, and the message ends in the full resource name of txt_content.
    if (txtContent == null) {
      String missingId = rootView.getResources().getResourceName(R.id.txt_content);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ItemSimpleChooseRecyclerBinding((RelativeLayout) rootView, linearContainer,
        txtContent);
  }
}
