/*
 * Binds the layout_approve layout to twenty typed fields. The layout is a LinearLayout root with
 * an edit text, an image button, two cards, three images, nine text views and nested linear
 * layouts. inflate creates the tree and passes its root to bind, which looks up nineteen children
 * in a fixed order, takes the root itself for relativeLayout2, and throws naming the first child
 * it cannot find. The binding only holds references; reading and changing the views is left to the
 * code that uses it.
 */
package com.quabera.timekeeping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quabera.timekeeping.R;

public final class LayoutApproveBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageButton btnDeleteFile;

  /**
   * Typed as LinearLayout rather than a button, so it offers only view and layout methods;
   * listeners attach to it like any view.
   */
  @NonNull
  public final LinearLayout btnSelectFile;

  @NonNull
  public final LinearLayout btnUpLoadFile;

  @NonNull
  public final CardView cardViewFile;

  @NonNull
  public final CardView cardViewImage;

  /**
   * The only editable view in the binding. Its current text is read with getText() when needed, as
   * the binding stores no copy.
   */
  @NonNull
  public final EditText edtReason;

  @NonNull
  public final ImageView imageView19;

  @NonNull
  public final ImageView imgFileSelect;

  @NonNull
  public final ImageView imgThumbnail;

  /**
   * Not a separate child: bind fills it with the root, so it is the same object as rootView and
   * getRoot().
   */
  @NonNull
  public final LinearLayout relativeLayout2;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView26;

  @NonNull
  public final TextView textView27;

  @NonNull
  public final TextView textView28;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView txtFileSelect;

  @NonNull
  public final TextView txtNameFile;

  @NonNull
  public final TextView txtSize;

  @NonNull
  public final LinearLayout viewSelectFile;

  /**
   * Twenty-one views go in by position, and several share a type. Swapping two TextView arguments
   * compiles but binds the wrong views; bind passes them in the declared order.
   */
  public LayoutApproveBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnDeleteFile,
      @NonNull LinearLayout btnSelectFile, @NonNull LinearLayout btnUpLoadFile,
      @NonNull CardView cardViewFile, @NonNull CardView cardViewImage, @NonNull EditText edtReason,
      @NonNull ImageView imageView19, @NonNull ImageView imgFileSelect,
      @NonNull ImageView imgThumbnail, @NonNull LinearLayout relativeLayout2,
      @NonNull TextView textView15, @NonNull TextView textView2, @NonNull TextView textView26,
      @NonNull TextView textView27, @NonNull TextView textView28, @NonNull TextView textView9,
      @NonNull TextView txtFileSelect, @NonNull TextView txtNameFile, @NonNull TextView txtSize,
      @NonNull LinearLayout viewSelectFile) {
    this.rootView = rootView;
    this.btnDeleteFile = btnDeleteFile;
    this.btnSelectFile = btnSelectFile;
    this.btnUpLoadFile = btnUpLoadFile;
    this.cardViewFile = cardViewFile;
    this.cardViewImage = cardViewImage;
    this.edtReason = edtReason;
    this.imageView19 = imageView19;
    this.imgFileSelect = imgFileSelect;
    this.imgThumbnail = imgThumbnail;
    this.relativeLayout2 = relativeLayout2;
    this.textView15 = textView15;
    this.textView2 = textView2;
    this.textView26 = textView26;
    this.textView27 = textView27;
    this.textView28 = textView28;
    this.textView9 = textView9;
    this.txtFileSelect = txtFileSelect;
    this.txtNameFile = txtNameFile;
    this.txtSize = txtSize;
    this.viewSelectFile = viewSelectFile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutApproveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutApproveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the parent only for layout params; attaching is left to attachToParent, so a null
    // parent is fine unless attachToParent is true.
    View root = inflater.inflate(R.layout.layout_approve, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutApproveBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id in "id".
    int id;
    // Nineteen lookups run in field order. If btnSelectFile and txtSize are both absent, id holds
    // R.id.btnSelectFile at the break, so the message names it and later views are never searched.
    missingId: {
      id = R.id.btnDeleteFile;
      // findChildViewById searches the root's children and their descendants, not the root itself,
      // and returns null when rootView is not a ViewGroup.
      ImageButton btnDeleteFile = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteFile == null) {
        break missingId;
      }

      id = R.id.btnSelectFile;
      LinearLayout btnSelectFile = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectFile == null) {
        break missingId;
      }

      id = R.id.btnUpLoadFile;
      LinearLayout btnUpLoadFile = ViewBindings.findChildViewById(rootView, id);
      if (btnUpLoadFile == null) {
        break missingId;
      }

      id = R.id.cardViewFile;
      CardView cardViewFile = ViewBindings.findChildViewById(rootView, id);
      if (cardViewFile == null) {
        break missingId;
      }

      id = R.id.cardViewImage;
      CardView cardViewImage = ViewBindings.findChildViewById(rootView, id);
      if (cardViewImage == null) {
        break missingId;
      }

      id = R.id.edtReason;
      EditText edtReason = ViewBindings.findChildViewById(rootView, id);
      if (edtReason == null) {
        break missingId;
      }

      id = R.id.imageView19;
      ImageView imageView19 = ViewBindings.findChildViewById(rootView, id);
      if (imageView19 == null) {
        break missingId;
      }

      id = R.id.imgFileSelect;
      ImageView imgFileSelect = ViewBindings.findChildViewById(rootView, id);
      if (imgFileSelect == null) {
        break missingId;
      }

      id = R.id.imgThumbnail;
      ImageView imgThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imgThumbnail == null) {
        break missingId;
      }

      // Unlike the others, this is a cast, not a lookup, placed in field order. A root that is not
      // a LinearLayout throws ClassCastException here, but only after the nine lookups above
      // succeeded; if one of those is missing, the NullPointerException comes instead.
      LinearLayout relativeLayout2 = (LinearLayout) rootView;

      id = R.id.textView15;
      TextView textView15 = ViewBindings.findChildViewById(rootView, id);
      if (textView15 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView26;
      TextView textView26 = ViewBindings.findChildViewById(rootView, id);
      if (textView26 == null) {
        break missingId;
      }

      id = R.id.textView27;
      TextView textView27 = ViewBindings.findChildViewById(rootView, id);
      if (textView27 == null) {
        break missingId;
      }

      id = R.id.textView28;
      TextView textView28 = ViewBindings.findChildViewById(rootView, id);
      if (textView28 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.txtFileSelect;
      TextView txtFileSelect = ViewBindings.findChildViewById(rootView, id);
      if (txtFileSelect == null) {
        break missingId;
      }

      id = R.id.txtNameFile;
      TextView txtNameFile = ViewBindings.findChildViewById(rootView, id);
      if (txtNameFile == null) {
        break missingId;
      }

      id = R.id.txtSize;
      TextView txtSize = ViewBindings.findChildViewById(rootView, id);
      if (txtSize == null) {
        break missingId;
      }

      id = R.id.viewSelectFile;
      LinearLayout viewSelectFile = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectFile == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; the root is cast again for the rootView
      // field.
      return new LayoutApproveBinding((LinearLayout) rootView, btnDeleteFile, btnSelectFile,
          btnUpLoadFile, cardViewFile, cardViewImage, edtReason, imageView19, imgFileSelect,
          imgThumbnail, relativeLayout2, textView15, textView2, textView26, textView27, textView28,
          textView9, txtFileSelect, txtNameFile, txtSize, viewSelectFile);
    }
    // id still holds the value set just before the failed lookup, and getResourceName turns it
    // into readable package:id/name text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
