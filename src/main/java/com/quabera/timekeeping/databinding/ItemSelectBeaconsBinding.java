/*
 * Binds the item_select_beacons layout to typed fields, so callers need no lookups or casts of
 * their own. A caller either inflates the layout through inflate, which hands the new root to
 * bind, or passes an existing root straight to bind. bind then finds each required child and
 * either builds the binding or throws, naming the first absent id.
 */
package com.quabera.timekeeping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quabera.timekeeping.R;

public final class ItemSelectBeaconsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Same object as rootView: bind fills it from the root itself, not from a child lookup.
   */
  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final TextView txtMac;

  @NonNull
  public final View view8;

  public ItemSelectBeaconsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearLayout4, @NonNull TextView txtMac, @NonNull View view8) {
    this.rootView = rootView;
    this.linearLayout4 = linearLayout4;
    this.txtMac = txtMac;
    this.view8 = view8;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectBeaconsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectBeaconsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can give the root layout params that fit that
    // parent. Adding happens below, and attachToParent true with a null parent makes addView
    // throw.
    View root = inflater.inflate(R.layout.item_select_beacons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectBeaconsBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id in "id".
    int id;
    missingId: {
      // The root must be a LinearLayout, or this cast throws ClassCastException before any child
      // is looked up.
      LinearLayout linearLayout4 = (LinearLayout) rootView;

      id = R.id.txtMac;
      TextView txtMac = ViewBindings.findChildViewById(rootView, id);
      if (txtMac == null) {
        break missingId;
      }

      id = R.id.view8;
      View view8 = ViewBindings.findChildViewById(rootView, id);
      if (view8 == null) {
        break missingId;
      }

      return new ItemSelectBeaconsBinding((LinearLayout) rootView, linearLayout4, txtMac, view8);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
