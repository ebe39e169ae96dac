/*
 * Wraps the inflated layout_choose_file tree so its root FrameLayout and four child views are
 * reachable as final fields. Both inflate overloads build the tree from the layout resource and
 * pass its root to bind. bind looks each child up by id and builds the binding only when all of
 * them are found; otherwise it throws, naming the first one missing.
 */
package com.quabera.timekeeping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quabera.timekeeping.R;

public final class LayoutChooseFileBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final LinearLayout linearChooseFile;

  @NonNull
  public final RecyclerView recyclerThumb;

  @NonNull
  public final TextView txtContent;

  @NonNull
  public final TextView txtHint;

  public LayoutChooseFileBinding(@NonNull FrameLayout root,
      @NonNull LinearLayout linearChooseFile, @NonNull RecyclerView recyclerThumb,
      @NonNull TextView txtContent, @NonNull TextView txtHint) {
    this.root = root;
    this.linearChooseFile = linearChooseFile;
    this.recyclerThumb = recyclerThumb;
    this.txtContent = txtContent;
    this.txtHint = txtHint;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutChooseFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChooseFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached still lets parent supply the root's layout parameters. Attaching is
    // done by addView below, so attachToParent true with a null parent throws NullPointerException
    // there.
    View root = inflater.inflate(R.layout.layout_choose_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChooseFileBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, reported if it is missing
    int id;
    // Lookups run linear_choose_file, recycler_thumb, txt_content, txt_hint. The first null breaks
    // out with id still holding that view's id, so only that one is reported.
    missingId: {
      id = R.id.linear_choose_file;
      LinearLayout linearChooseFile = ViewBindings.findChildViewById(rootView, id);
      if (linearChooseFile == null) {
        break missingId;
      }

      id = R.id.recycler_thumb;
      RecyclerView recyclerThumb = ViewBindings.findChildViewById(rootView, id);
      if (recyclerThumb == null) {
        break missingId;
      }

      id = R.id.txt_content;
      TextView txtContent = ViewBindings.findChildViewById(rootView, id);
      if (txtContent == null) {
        break missingId;
      }

      id = R.id.txt_hint;
      TextView txtHint = ViewBindings.findChildViewById(rootView, id);
      if (txtHint == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other root type throws ClassCastException here rather
      // than the missing-view error.
      return new LayoutChooseFileBinding((FrameLayout) rootView, linearChooseFile, recyclerThumb,
          txtContent, txtHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
