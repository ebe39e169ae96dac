/*
 * Binds the layout_thumbnail_choose_file tree: a RelativeLayout root with a required FrameLayout
 * child and a required ImageView child. Inflation feeds the root into bind, which finds
 * frame_remove, then img_content, by id. It throws a NullPointerException naming the first one
 * that is absent.
 */
package com.quabera.timekeeping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quabera.timekeeping.R;

public final class LayoutThumbnailChooseFileBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final FrameLayout frameRemove;

  @NonNull
  public final ImageView imgContent;

  public LayoutThumbnailChooseFileBinding(@NonNull RelativeLayout root,
      @NonNull FrameLayout frameRemove, @NonNull ImageView imgContent) {
    this.root = root;
    this.frameRemove = frameRemove;
    this.imgContent = imgContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutThumbnailChooseFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutThumbnailChooseFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only borrows parent for layout parameters. Attaching is done by addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_thumbnail_choose_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutThumbnailChooseFileBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, reported if it is missing
    int id;
    // If frame_remove is missing, the break leaves id at frame_remove and img_content is never
    // looked up.
    missingId: {
      id = R.id.frame_remove;
      FrameLayout frameRemove = ViewBindings.findChildViewById(rootView, id);
      if (frameRemove == null) {
        break missingId;
      }

      id = R.id.img_content;
      ImageView imgContent = ViewBindings.findChildViewById(rootView, id);
      if (imgContent == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new LayoutThumbnailChooseFileBinding((RelativeLayout) rootView, frameRemove,
          imgContent);
    }
    // The message carries the full resource name from getResourceName rather than the raw integer
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
