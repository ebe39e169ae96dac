/*
 * Holds typed references to the views of the report-issue bottom sheet layout, whose root is a
 * CardView, so callers can reach them without repeated lookups. A caller either inflates the
 * layout resource through inflate, which then calls bind, or hands an already inflated root
 * straight to bind. bind resolves each required child id in a fixed order and wraps the two
 * included sub-layouts in their own binding objects. The instance is built only when every lookup
 * succeeds; otherwise the first absent id is named in a NullPointerException.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quabera.timekeeping.R;

public final class LayoutBottomsheetReportIssueBinding implements ViewBinding {
  /**
   * Same object that getRoot returns; bind fills it by casting the view it was given, so the
   * layout root must be a CardView.
   */
  @NonNull
  public final CardView rootView;

  @NonNull
  public final EditText etxtDescription;

  @NonNull
  public final ImageView imgClose;

  /**
   * A binding object for an included sub-layout rather than a view; bind builds it from the view
   * found under layout_button.
   */
  @NonNull
  public final LayoutTwoButtonImportanceBinding layoutButton;

  /**
   * Also a nested binding, built from the view found under layout_processing.
   */
  @NonNull
  public final LayoutProcessingBinding layoutProcessing;

  @NonNull
  public final LinearLayout linearAreaIssue;

  @NonNull
  public final LinearLayout linearContent;

  @NonNull
  public final LinearLayout linearIssue;

  @NonNull
  public final LinearLayout linearTop;

  @NonNull
  public final NestedScrollView scrollContent;

  @NonNull
  public final TextView txtAreaIssue;

  @NonNull
  public final TextView txtIssue;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtTitleAreaIssue;

  @NonNull
  public final TextView txtTitleDescription;

  @NonNull
  public final TextView txtTitleIssue;

  @NonNull
  public final View viewTop;

  public LayoutBottomsheetReportIssueBinding(@NonNull CardView rootView,
      @NonNull EditText etxtDescription, @NonNull ImageView imgClose,
      @NonNull LayoutTwoButtonImportanceBinding layoutButton,
      @NonNull LayoutProcessingBinding layoutProcessing, @NonNull LinearLayout linearAreaIssue,
      @NonNull LinearLayout linearContent, @NonNull LinearLayout linearIssue,
      @NonNull LinearLayout linearTop, @NonNull NestedScrollView scrollContent,
      @NonNull TextView txtAreaIssue, @NonNull TextView txtIssue, @NonNull TextView txtTitle,
      @NonNull TextView txtTitleAreaIssue, @NonNull TextView txtTitleDescription,
      @NonNull TextView txtTitleIssue, @NonNull View viewTop) {
    this.rootView = rootView;
    this.etxtDescription = etxtDescription;
    this.imgClose = imgClose;
    this.layoutButton = layoutButton;
    this.layoutProcessing = layoutProcessing;
    this.linearAreaIssue = linearAreaIssue;
    this.linearContent = linearContent;
    this.linearIssue = linearIssue;
    this.linearTop = linearTop;
    this.scrollContent = scrollContent;
    this.txtAreaIssue = txtAreaIssue;
    this.txtIssue = txtIssue;
    this.txtTitle = txtTitle;
    this.txtTitleAreaIssue = txtTitleAreaIssue;
    this.txtTitleDescription = txtTitleDescription;
    this.txtTitleIssue = txtTitleIssue;
    this.viewTop = viewTop;
  }

  /**
   * Returns the root the binding was built from, typed as CardView rather than the plain View the
   * interface declares.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and stays detached.
   */
  @NonNull
  public static LayoutBottomsheetReportIssueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to LayoutInflater only so the root's layout params are resolved against
   * it; attaching is left to addView below, so the new root is what reaches bind instead of the
   * parent. If attachToParent is true, parent must not be null, or addView throws a
   * NullPointerException.
   */
  @NonNull
  public static LayoutBottomsheetReportIssueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_bottomsheet_report_issue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each failed lookup breaks out of the labeled block, past the return, to the throw below, so
   * the message names the first id in this order that was not found. For example, if img_close and
   * view_top are both absent, only img_close is reported.
   */
  @NonNull
  public static LayoutBottomsheetReportIssueBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up id so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.etxt_description;
      // Assigning the result to an EditText inserts a cast, so a view of another type under this
      // id fails with a ClassCastException rather than the missing-view error.
      EditText etxtDescription = ViewBindings.findChildViewById(rootView, id);
      if (etxtDescription == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.layout_button;
      View layoutButton = ViewBindings.findChildViewById(rootView, id);
      if (layoutButton == null) {
        break missingId;
      }
      // Included layouts are looked up as plain View and then handed to the nested binding's bind.
      LayoutTwoButtonImportanceBinding binding_layoutButton = LayoutTwoButtonImportanceBinding.bind(layoutButton);

      id = R.id.layout_processing;
      View layoutProcessing = ViewBindings.findChildViewById(rootView, id);
      if (layoutProcessing == null) {
        break missingId;
      }
      LayoutProcessingBinding binding_layoutProcessing = LayoutProcessingBinding.bind(layoutProcessing);

      id = R.id.linear_area_issue;
      LinearLayout linearAreaIssue = ViewBindings.findChildViewById(rootView, id);
      if (linearAreaIssue == null) {
        break missingId;
      }

      id = R.id.linear_content;
      LinearLayout linearContent = ViewBindings.findChildViewById(rootView, id);
      if (linearContent == null) {
        break missingId;
      }

      id = R.id.linear_issue;
      LinearLayout linearIssue = ViewBindings.findChildViewById(rootView, id);
      if (linearIssue == null) {
        break missingId;
      }

      id = R.id.linear_top;
      LinearLayout linearTop = ViewBindings.findChildViewById(rootView, id);
      if (linearTop == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.txt_area_issue;
      TextView txtAreaIssue = ViewBindings.findChildViewById(rootView, id);
      if (txtAreaIssue == null) {
        break missingId;
      }

      id = R.id.txt_issue;
      TextView txtIssue = ViewBindings.findChildViewById(rootView, id);
      if (txtIssue == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txt_title_area_issue;
      TextView txtTitleAreaIssue = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleAreaIssue == null) {
        break missingId;
      }

      id = R.id.txt_title_description;
      TextView txtTitleDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleDescription == null) {
        break missingId;
      }

      id = R.id.txt_title_issue;
      TextView txtTitleIssue = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleIssue == null) {
        break missingId;
      }

      id = R.id.view_top;
      View viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      // The root is cast only after every child is found; a root that is not a CardView throws a
      // ClassCastException here.
      return new LayoutBottomsheetReportIssueBinding((CardView) rootView, etxtDescription, imgClose,
          binding_layoutButton, binding_layoutProcessing, linearAreaIssue, linearContent, linearIssue,
          linearTop, scrollContent, txtAreaIssue, txtIssue, txtTitle, txtTitleAreaIssue,
          txtTitleDescription, txtTitleIssue, viewTop);
    }
    // getResourceName turns the int id into its readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
