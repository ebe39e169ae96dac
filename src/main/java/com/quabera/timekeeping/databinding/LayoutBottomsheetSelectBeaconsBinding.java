/*
 * Binds the select-beacons bottom sheet layout, whose root is a CardView, to typed fields for a
 * search box, a RecyclerView and the views around them. inflate loads the layout resource and
 * passes its root to bind. bind looks up nine child ids in order. It throws a NullPointerException
 * naming the first id it cannot find, and otherwise builds an instance whose fields never change
 * afterwards.
 */
package com.quabera.timekeeping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quabera.timekeeping.R;

public final class LayoutBottomsheetSelectBeaconsBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  /**
   * Looked up by id under the root; not to be confused with rootView, the CardView the binding is
   * built from.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final LinearLayout linearLayoutBeaconsNearby;

  @NonNull
  public final LinearLayout linearLayoutGroup;

  @NonNull
  public final RecyclerView rlBeacons;

  /**
   * This is the framework android.widget.SearchView, so the layout must use that class; the
   * AppCompat SearchView does not extend it, and the assignment in bind would throw a
   * ClassCastException.
   */
  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final View view8;

  @NonNull
  public final View viewTop;

  public LayoutBottomsheetSelectBeaconsBinding(@NonNull CardView rootView,
      @NonNull CardView cardView, @NonNull ImageView imageView6,
      @NonNull LinearLayout linearLayoutBeaconsNearby, @NonNull LinearLayout linearLayoutGroup,
      @NonNull RecyclerView rlBeacons, @NonNull SearchView searchView, @NonNull TextView textView13,
      @NonNull View view8, @NonNull View viewTop) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.imageView6 = imageView6;
    this.linearLayoutBeaconsNearby = linearLayoutBeaconsNearby;
    this.linearLayoutGroup = linearLayoutGroup;
    this.rlBeacons = rlBeacons;
    this.searchView = searchView;
    this.textView13 = textView13;
    this.view8 = view8;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomsheetSelectBeaconsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation; the root is attached by addView, and
   * only when attachToParent is true, in which case parent must not be null.
   */
  @NonNull
  public static LayoutBottomsheetSelectBeaconsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_bottomsheet_select_beacons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup that returns null breaks out of the labeled block to the throw below, so the order
   * of these steps decides which id the error reports when several are absent.
   */
  @NonNull
  public static LayoutBottomsheetSelectBeaconsBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up id so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.linearLayoutBeaconsNearby;
      LinearLayout linearLayoutBeaconsNearby = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutBeaconsNearby == null) {
        break missingId;
      }

      id = R.id.linearLayoutGroup;
      LinearLayout linearLayoutGroup = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutGroup == null) {
        break missingId;
      }

      id = R.id.rlBeacons;
      RecyclerView rlBeacons = ViewBindings.findChildViewById(rootView, id);
      if (rlBeacons == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      // view8 and viewTop are typed as plain View, so any widget under these ids satisfies the
      // lookup; only its presence is checked.
      id = R.id.view8;
      View view8 = ViewBindings.findChildViewById(rootView, id);
      if (view8 == null) {
        break missingId;
      }

      // The resource id is view_top while the field is viewTop; the lookup goes by the id, so
      // renaming the field alone would not change which view is found.
      id = R.id.view_top;
      View viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      // The cast of the root to CardView happens only once all nine children are found.
      return new LayoutBottomsheetSelectBeaconsBinding((CardView) rootView, cardView, imageView6,
          linearLayoutBeaconsNearby, linearLayoutGroup, rlBeacons, searchView, textView13, view8,
          viewTop);
    }
    // The message carries the full resource name of the id that failed, not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
