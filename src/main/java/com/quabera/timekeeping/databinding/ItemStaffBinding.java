/*
 * Binds the item_staff layout, a RelativeLayout root with two card views, five images and four
 * texts, to typed fields. inflate creates the tree and hands the root to bind, which looks up the
 * eleven required children one after another and stops at the first that is absent. Callers then
 * set text and images through the public fields; the binding holds no other state.
 */
package com.quabera.timekeeping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quabera.timekeeping.R;

/**
 * Every field is final and set once in the constructor, so a binding always refers to the views it
 * was built with.
 */
public final class ItemStaffBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final CardView cardViewImage;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView imgRegister;

  @NonNull
  public final ImageView imgStatus;

  @NonNull
  public final TextView txtCodeStaff;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final TextView txtStatus;

  @NonNull
  public final TextView txtUserName;

  public ItemStaffBinding(@NonNull RelativeLayout rootView, @NonNull CardView cardView,
      @NonNull CardView cardViewImage, @NonNull ImageView imageView, @NonNull ImageView imageView2,
      @NonNull ImageView imageView4, @NonNull ImageView imgRegister, @NonNull ImageView imgStatus,
      @NonNull TextView txtCodeStaff, @NonNull TextView txtName, @NonNull TextView txtStatus,
      @NonNull TextView txtUserName) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.cardViewImage = cardViewImage;
    this.imageView = imageView;
    this.imageView2 = imageView2;
    this.imageView4 = imageView4;
    this.imgRegister = imgRegister;
    this.imgStatus = imgStatus;
    this.txtCodeStaff = txtCodeStaff;
    this.txtName = txtName;
    this.txtStatus = txtStatus;
    this.txtUserName = txtUserName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStaffBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStaffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false lets the root get layout params suited to
    // that parent, while attaching stays under attachToParent. Because addView runs before bind, a
    // bind that throws still leaves the view attached to the parent.
    View root = inflater.inflate(R.layout.item_staff, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStaffBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id in "id".
    int id;
    // Lookups run in field order, so the message names the first absent view. With both imgStatus
    // and txtName absent, id holds R.id.imgStatus when the break fires, and txtName is never
    // searched.
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.cardViewImage;
      CardView cardViewImage = ViewBindings.findChildViewById(rootView, id);
      if (cardViewImage == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.imgRegister;
      ImageView imgRegister = ViewBindings.findChildViewById(rootView, id);
      if (imgRegister == null) {
        break missingId;
      }

      id = R.id.imgStatus;
      ImageView imgStatus = ViewBindings.findChildViewById(rootView, id);
      if (imgStatus == null) {
        break missingId;
      }

      id = R.id.txtCodeStaff;
      TextView txtCodeStaff = ViewBindings.findChildViewById(rootView, id);
      if (txtCodeStaff == null) {
        break missingId;
      }

      id = R.id.txtName;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txtStatus;
      TextView txtStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtStatus == null) {
        break missingId;
      }

      id = R.id.txtUserName;
      TextView txtUserName = ViewBindings.findChildViewById(rootView, id);
      if (txtUserName == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null. The root is cast to RelativeLayout
      // here, so a root of another type fails with ClassCastException only after every child was
      // found.
      return new ItemStaffBinding((RelativeLayout) rootView, cardView, cardViewImage, imageView,
          imageView2, imageView4, imgRegister, imgStatus, txtCodeStaff, txtName, txtStatus,
          txtUserName);
    }
    // getResourceName turns the int id back into its package:id/name form, so the exception
    // message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
