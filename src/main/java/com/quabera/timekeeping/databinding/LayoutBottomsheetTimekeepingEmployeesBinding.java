/*
 * Gives typed access to the employee timekeeping bottom sheet, a CardView holding buttons, status
 * icons and many text views. inflate creates the views from the layout resource and delegates to
 * bind. bind resolves twenty-nine child ids one by one in a fixed order. The first id not found
 * ends the lookup and is reported by name in a NullPointerException. An instance is built only
 * when all twenty-nine are present, and its final fields keep those references for its lifetime.
 */
package com.quabera.timekeeping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quabera.timekeeping.R;

/**
 * Holds references only; the views stay part of their hierarchy, so keeping a binding also keeps
 * every one of them reachable.
 */
public final class LayoutBottomsheetTimekeepingEmployeesBinding implements ViewBinding {
  /**
   * Identical to what getRoot returns; set from the cast view passed to bind.
   */
  @NonNull
  public final CardView rootView;

  /**
   * btnCancel and btnShowMap are AppCompatImageButton, while btnCheckIn and btnCheckOut are
   * AppCompatButton; the widget under each id must be of the matching type or bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final AppCompatImageButton btnCancel;

  @NonNull
  public final AppCompatButton btnCheckIn;

  @NonNull
  public final AppCompatButton btnCheckOut;

  @NonNull
  public final AppCompatImageButton btnShowMap;

  /**
   * constraintLayout and constraintLayout1 are separate ids, held in separate fields; bind
   * requires both to exist.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ConstraintLayout constraintLayout1;

  /**
   * The two status ImageViews are bound on their own; their TextViews sit with the other text
   * fields below.
   */
  @NonNull
  public final ImageView imgStatusBeacon;

  @NonNull
  public final ImageView imgStatusGPS;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView3a;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView51;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView txtCode;

  @NonNull
  public final TextView txtInfo;

  @NonNull
  public final TextView txtMyBeacon;

  @NonNull
  public final TextView txtMyLocation;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final TextView txtStatusBeacon;

  @NonNull
  public final TextView txtStatusGPS;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtUnits;

  /**
   * view through view25, and viewTop, are typed as plain View, so any widget under these ids
   * passes; only presence is checked.
   */
  @NonNull
  public final View view;

  @NonNull
  public final View view2;

  @NonNull
  public final View view23;

  @NonNull
  public final View view232;

  @NonNull
  public final View view25;

  @NonNull
  public final View viewTop;

  /**
   * Takes thirty references in field order. Many parameters share the TextView type, so a swapped
   * argument in the call from bind would still compile but wire the wrong views; the two lists
   * must stay aligned.
   */
  public LayoutBottomsheetTimekeepingEmployeesBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageButton btnCancel, @NonNull AppCompatButton btnCheckIn,
      @NonNull AppCompatButton btnCheckOut, @NonNull AppCompatImageButton btnShowMap,
      @NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout constraintLayout1,
      @NonNull ImageView imgStatusBeacon, @NonNull ImageView imgStatusGPS,
      @NonNull LinearLayout linearLayout, @NonNull TextView textView3, @NonNull TextView textView3a,
      @NonNull TextView textView5, @NonNull TextView textView51, @NonNull TextView textView6,
      @NonNull TextView txtCode, @NonNull TextView txtInfo, @NonNull TextView txtMyBeacon,
      @NonNull TextView txtMyLocation, @NonNull TextView txtName,
      @NonNull TextView txtStatusBeacon, @NonNull TextView txtStatusGPS, @NonNull TextView txtTitle,
      @NonNull TextView txtUnits, @NonNull View view, @NonNull View view2, @NonNull View view23,
      @NonNull View view232, @NonNull View view25, @NonNull View viewTop) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnCheckIn = btnCheckIn;
    this.btnCheckOut = btnCheckOut;
    this.btnShowMap = btnShowMap;
    this.constraintLayout = constraintLayout;
    this.constraintLayout1 = constraintLayout1;
    this.imgStatusBeacon = imgStatusBeacon;
    this.imgStatusGPS = imgStatusGPS;
    this.linearLayout = linearLayout;
    this.textView3 = textView3;
    this.textView3a = textView3a;
    this.textView5 = textView5;
    this.textView51 = textView51;
    this.textView6 = textView6;
    this.txtCode = txtCode;
    this.txtInfo = txtInfo;
    this.txtMyBeacon = txtMyBeacon;
    this.txtMyLocation = txtMyLocation;
    this.txtName = txtName;
    this.txtStatusBeacon = txtStatusBeacon;
    this.txtStatusGPS = txtStatusGPS;
    this.txtTitle = txtTitle;
    this.txtUnits = txtUnits;
    this.view = view;
    this.view2 = view2;
    this.view23 = view23;
    this.view232 = view232;
    this.view25 = view25;
    this.viewTop = viewTop;
  }

  /**
   * Returns the root CardView stored by the constructor, narrowing the View type the interface
   * declares.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching, so the root has no container-supplied
   * layout params.
   */
  @NonNull
  public static LayoutBottomsheetTimekeepingEmployeesBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent to LayoutInflater with false lets the root's layout params be resolved against
   * it without attaching it. This way the inflated root, not the parent, is what bind receives.
   * The root is attached afterwards only when asked. With attachToParent true and a null parent,
   * addView throws a NullPointerException.
   */
  @NonNull
  public static LayoutBottomsheetTimekeepingEmployeesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_bottomsheet_timekeeping_employees, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A labeled block turns each null lookup into a jump past the return to the throw, so the order
   * of the steps below fixes which id gets reported. For example, if txtCode and txtName are both
   * absent, the error names txtCode, because it is checked first.
   */
  @NonNull
  public static LayoutBottomsheetTimekeepingEmployeesBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up id so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.btnCancel;
      AppCompatImageButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnCheckIn;
      // The local's type inserts a cast on the returned view, so a button of another class under
      // this id ends in a ClassCastException instead of the missing-view error.
      AppCompatButton btnCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckIn == null) {
        break missingId;
      }

      id = R.id.btnCheckOut;
      AppCompatButton btnCheckOut = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckOut == null) {
        break missingId;
      }

      id = R.id.btnShowMap;
      AppCompatImageButton btnShowMap = ViewBindings.findChildViewById(rootView, id);
      if (btnShowMap == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.constraintLayout1;
      ConstraintLayout constraintLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout1 == null) {
        break missingId;
      }

      id = R.id.imgStatusBeacon;
      ImageView imgStatusBeacon = ViewBindings.findChildViewById(rootView, id);
      if (imgStatusBeacon == null) {
        break missingId;
      }

      id = R.id.imgStatusGPS;
      ImageView imgStatusGPS = ViewBindings.findChildViewById(rootView, id);
      if (imgStatusGPS == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView3a;
      TextView textView3a = ViewBindings.findChildViewById(rootView, id);
      if (textView3a == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView51;
      TextView textView51 = ViewBindings.findChildViewById(rootView, id);
      if (textView51 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.txtCode;
      TextView txtCode = ViewBindings.findChildViewById(rootView, id);
      if (txtCode == null) {
        break missingId;
      }

      id = R.id.txtInfo;
      TextView txtInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtInfo == null) {
        break missingId;
      }

      id = R.id.txtMyBeacon;
      TextView txtMyBeacon = ViewBindings.findChildViewById(rootView, id);
      if (txtMyBeacon == null) {
        break missingId;
      }

      id = R.id.txtMyLocation;
      TextView txtMyLocation = ViewBindings.findChildViewById(rootView, id);
      if (txtMyLocation == null) {
        break missingId;
      }

      id = R.id.txtName;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txtStatusBeacon;
      TextView txtStatusBeacon = ViewBindings.findChildViewById(rootView, id);
      if (txtStatusBeacon == null) {
        break missingId;
      }

      id = R.id.txtStatusGPS;
      TextView txtStatusGPS = ViewBindings.findChildViewById(rootView, id);
      if (txtStatusGPS == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txtUnits;
      TextView txtUnits = ViewBindings.findChildViewById(rootView, id);
      if (txtUnits == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view23;
      View view23 = ViewBindings.findChildViewById(rootView, id);
      if (view23 == null) {
        break missingId;
      }

      id = R.id.view232;
      View view232 = ViewBindings.findChildViewById(rootView, id);
      if (view232 == null) {
        break missingId;
      }

      id = R.id.view25;
      View view25 = ViewBindings.findChildViewById(rootView, id);
      if (view25 == null) {
        break missingId;
      }

      // The id is view_top while the field is viewTop; the lookup follows the id, not the field
      // name.
      id = R.id.view_top;
      View viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      // The root is cast to CardView only after all twenty-nine lookups succeed; a root of another
      // class throws a ClassCastException here.
      return new LayoutBottomsheetTimekeepingEmployeesBinding((CardView) rootView, btnCancel,
          btnCheckIn, btnCheckOut, btnShowMap, constraintLayout, constraintLayout1,
          imgStatusBeacon, imgStatusGPS, linearLayout, textView3, textView3a, textView5, textView51,
          textView6, txtCode, txtInfo, txtMyBeacon, txtMyLocation, txtName, txtStatusBeacon,
          txtStatusGPS, txtTitle, txtUnits, view, view2, view23, view232, view25, viewTop);
    }
    // getResourceName maps the int id to its package:type/entry name so the message says which
    // view was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
