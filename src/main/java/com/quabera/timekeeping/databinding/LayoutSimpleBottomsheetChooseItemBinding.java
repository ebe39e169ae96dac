/*
 * Binds the layout_simple_bottomsheet_choose_item tree: a CardView root with nine required
 * children, among them an EditText, an ImageView, a RecyclerView, a TextView and two included
 * sub-layouts. Inflation hands the root to bind, which finds the children by id in a fixed order.
 * The two includes are found as plain views and each is wrapped by its own binding class, so the
 * result nests a LayoutNoDataBinding and a LayoutProcessingBinding. Any missing child stops
 * binding with a NullPointerException naming that id.
 */
package com.quabera.timekeeping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quabera.timekeeping.R;

public final class LayoutSimpleBottomsheetChooseItemBinding implements ViewBinding {
  @NonNull
  public final CardView root;

  @NonNull
  public final EditText etxtSearch;

  @NonNull
  public final ImageView imgClose;

  /**
   * Nested binding for the included no-data layout; its root is the view found under
   * layout_no_data.
   */
  @NonNull
  public final LayoutNoDataBinding layoutNoData;

  @NonNull
  public final LayoutProcessingBinding layoutProcessing;

  @NonNull
  public final LinearLayout linearSearch;

  @NonNull
  public final LinearLayout linearTop;

  @NonNull
  public final RecyclerView recyclerContent;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final View viewTop;

  public LayoutSimpleBottomsheetChooseItemBinding(@NonNull CardView root,
      @NonNull EditText etxtSearch, @NonNull ImageView imgClose,
      @NonNull LayoutNoDataBinding layoutNoData, @NonNull LayoutProcessingBinding layoutProcessing,
      @NonNull LinearLayout linearSearch, @NonNull LinearLayout linearTop,
      @NonNull RecyclerView recyclerContent, @NonNull TextView txtTitle, @NonNull View viewTop) {
    this.root = root;
    this.etxtSearch = etxtSearch;
    this.imgClose = imgClose;
    this.layoutNoData = layoutNoData;
    this.layoutProcessing = layoutProcessing;
    this.linearSearch = linearSearch;
    this.linearTop = linearTop;
    this.recyclerContent = recyclerContent;
    this.txtTitle = txtTitle;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static LayoutSimpleBottomsheetChooseItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSimpleBottomsheetChooseItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so parent only supplies layout parameters. attachToParent
    // true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_simple_bottomsheet_choose_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSimpleBottomsheetChooseItemBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, reported if it is missing
    int id;
    // Children are checked in the order etxt_search, img_close, layout_no_data, layout_processing,
    // linear_search, linear_top, recycler_content, txt_title, view_top. When several are missing,
    // only the first in this order is reported.
    missingId: {
      id = R.id.etxt_search;
      EditText etxtSearch = ViewBindings.findChildViewById(rootView, id);
      if (etxtSearch == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.layout_no_data;
      View layoutNoData = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoData == null) {
        break missingId;
      }
      // The included view is bound at once, so a root that is not a RelativeLayout fails with
      // ClassCastException before the remaining lookups run.
      LayoutNoDataBinding binding_layoutNoData = LayoutNoDataBinding.bind(layoutNoData);

      id = R.id.layout_processing;
      View layoutProcessing = ViewBindings.findChildViewById(rootView, id);
      if (layoutProcessing == null) {
        break missingId;
      }
      // Same for layout_processing: it is bound immediately, and its root must also be a
      // RelativeLayout.
      LayoutProcessingBinding binding_layoutProcessing = LayoutProcessingBinding.bind(layoutProcessing);

      id = R.id.linear_search;
      LinearLayout linearSearch = ViewBindings.findChildViewById(rootView, id);
      if (linearSearch == null) {
        break missingId;
      }

      id = R.id.linear_top;
      LinearLayout linearTop = ViewBindings.findChildViewById(rootView, id);
      if (linearTop == null) {
        break missingId;
      }

      id = R.id.recycler_content;
      RecyclerView recyclerContent = ViewBindings.findChildViewById(rootView, id);
      if (recyclerContent == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.view_top;
      View viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      // Only reached once all nine lookups succeeded; the root itself must be a CardView.
      return new LayoutSimpleBottomsheetChooseItemBinding((CardView) rootView, etxtSearch, imgClose,
          binding_layoutNoData, binding_layoutProcessing, linearSearch, linearTop, recyclerContent,
          txtTitle, viewTop);
    }
    // getResourceName converts the numeric id into its full resource name, such as one ending in
    // id/view_top when view_top was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
