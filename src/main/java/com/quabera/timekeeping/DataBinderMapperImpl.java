/*
 * Maps this module's data-binding layouts to their generated binding classes for the androidx
 * DataBinding runtime. getDataBinder turns a layout resource id into a small local number through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag against that layout's expected tag
 * and builds the matching binding class. getLayoutId goes the other way, from tag string to
 * resource id, and convertBrIdToString turns a binding variable id into its name.
 * collectDependencies lists the mappers of two library modules, which the runtime can consult as
 * well.
 */
package com.quabera.timekeeping;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quabera.timekeeping.databinding.ActivityMainBindingImpl;
import com.quabera.timekeeping.databinding.FragmentAreaDetailBindingImpl;
import com.quabera.timekeeping.databinding.FragmentArealistBindingImpl;
import com.quabera.timekeeping.databinding.FragmentCheckFaceBindingImpl;
import com.quabera.timekeeping.databinding.FragmentInfoBindingImpl;
import com.quabera.timekeeping.databinding.FragmentRegisterFaceBindingImpl;
import com.quabera.timekeeping.databinding.NavHeaderMainBindingImpl;
import com.quabera.timekeeping.databinding.TimekeepingActivityMainBindingImpl;
import com.quabera.timekeeping.databinding.ToolbarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key. getDataBinder
   * relies on this and treats 0 as a layout this mapper does not handle.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_FRAGMENTAREADETAIL = 2;

  private static final int LAYOUT_FRAGMENTAREALIST = 3;

  private static final int LAYOUT_FRAGMENTCHECKFACE = 4;

  private static final int LAYOUT_FRAGMENTINFO = 5;

  private static final int LAYOUT_FRAGMENTREGISTERFACE = 6;

  private static final int LAYOUT_NAVHEADERMAIN = 7;

  private static final int LAYOUT_TIMEKEEPINGACTIVITYMAIN = 8;

  private static final int LAYOUT_TOOLBAR = 9;

  /**
   * Keys are R.layout ids and values are the local numbers above. The capacity of 9 matches the
   * nine entries put in the static block.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_area_detail, LAYOUT_FRAGMENTAREADETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_arealist, LAYOUT_FRAGMENTAREALIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_check_face, LAYOUT_FRAGMENTCHECKFACE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_info, LAYOUT_FRAGMENTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_register_face, LAYOUT_FRAGMENTREGISTERFACE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nav_header_main, LAYOUT_NAVHEADERMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.timekeeping_activity_main, LAYOUT_TIMEKEEPINGACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar, LAYOUT_TOOLBAR);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.toolbar gives 9 and the toolbar case runs. A layout id absent from the
    // table gives 0, skips the whole block and ends in return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // An untagged view is rejected before the switch, since its tag could not match any expected
      // string.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each value the static block puts, 1 to 9, has a case here that either returns or throws.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          // The tag must equal the string exactly, _0 suffix included. A view tagged
          // "layout/toolbar_0" passed with the activity_main id throws here instead of being bound
          // with the wrong class, and the other cases follow the same pattern.
          if("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAREADETAIL: {
          if("layout/fragment_area_detail_0".equals(tag)) {
            return new FragmentAreaDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_area_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAREALIST: {
          if("layout/fragment_arealist_0".equals(tag)) {
            return new FragmentArealistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_arealist is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHECKFACE: {
          if("layout/fragment_check_face_0".equals(tag)) {
            return new FragmentCheckFaceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_check_face is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINFO: {
          if("layout/fragment_info_0".equals(tag)) {
            return new FragmentInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREGISTERFACE: {
          if("layout/fragment_register_face_0".equals(tag)) {
            return new FragmentRegisterFaceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_register_face is invalid. Received: " + tag);
        }
        case  LAYOUT_NAVHEADERMAIN: {
          if("layout/nav_header_main_0".equals(tag)) {
            return new NavHeaderMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nav_header_main is invalid. Received: " + tag);
        }
        case  LAYOUT_TIMEKEEPINGACTIVITYMAIN: {
          if("layout/timekeeping_activity_main_0".equals(tag)) {
            return new TimekeepingActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for timekeeping_activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBAR: {
          if("layout/toolbar_0".equals(tag)) {
            return new ToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbar is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays give null at once. For a known layout, only the first view's tag is
    // examined, and only to throw when it is missing. None of these layouts has a multi-view case,
    // so a tagged view still falls through to null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Unknown tags and null both give 0, the same no-layout value the local table uses.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check avoids a NullPointerException from unboxing. For example, "layout/toolbar_0"
    // gives R.layout.toolbar, while "layout/toolbar_1" gives 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0 to 25 resolve, with 0 giving "_all". Any other id returns null, the SparseArray result
    // for a missing key.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // New mapper instances are created on each call, and the capacity of 2 fits the two entries
    // added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new gun0912.tedimagepicker.DataBinderMapperImpl());
    return result;
  }

  /**
   * Binding variable names keyed by id from 0 to 25, in alphabetical order after "_all". Its 26
   * entries match the initial capacity.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(26);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "album");
      sKeys.put(2, "background");
      sKeys.put(3, "buttonBackground");
      sKeys.put(4, "buttonDrawableOnly");
      sKeys.put(5, "buttonGravity");
      sKeys.put(6, "buttonText");
      sKeys.put(7, "buttonTextColor");
      sKeys.put(8, "duration");
      sKeys.put(9, "imageCountFormat");
      sKeys.put(10, "isAlbumOpened");
      sKeys.put(11, "isOpened");
      sKeys.put(12, "isSelected");
      sKeys.put(13, "items");
      sKeys.put(14, "media");
      sKeys.put(15, "mediaCountText");
      sKeys.put(16, "selectType");
      sKeys.put(17, "selectedAlbum");
      sKeys.put(18, "selectedNumber");
      sKeys.put(19, "showButton");
      sKeys.put(20, "showDuration");
      sKeys.put(21, "showZoom");
      sKeys.put(22, "text");
      sKeys.put(23, "textColor");
      sKeys.put(24, "uri");
      sKeys.put(25, "viewModel");
    }
  }

  /**
   * The same nine tag strings that getDataBinder compares against, mapped back to their layout
   * resource ids for getLayoutId.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(9);

    static {
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/fragment_area_detail_0", R.layout.fragment_area_detail);
      sKeys.put("layout/fragment_arealist_0", R.layout.fragment_arealist);
      sKeys.put("layout/fragment_check_face_0", R.layout.fragment_check_face);
      sKeys.put("layout/fragment_info_0", R.layout.fragment_info);
      sKeys.put("layout/fragment_register_face_0", R.layout.fragment_register_face);
      sKeys.put("layout/nav_header_main_0", R.layout.nav_header_main);
      sKeys.put("layout/timekeeping_activity_main_0", R.layout.timekeeping_activity_main);
      sKeys.put("layout/toolbar_0", R.layout.toolbar);
    }
  }
}
