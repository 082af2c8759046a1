/*
 * Binds the fragment_pad_edit_filter layout to five child views: a RecyclerView, an ExtSeekBar2,
 * an ImageView, a plain View and a ViewPager2, all under a RelativeLayout root. Both inflate
 * overloads end in bind. bind finds each child by ID in a fixed order and builds the binding only
 * once all five are found. Otherwise it throws a NullPointerException naming the first missing ID.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.pelvovik.R;
import com.pelvovik.ui.ExtSeekBar2;

public final class FragmentPadEditFilterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView filterSort;

  @NonNull
  public final ExtSeekBar2 sbBar;

  @NonNull
  public final ImageView sortNone;

  /**
   * Typed as plain View, so whatever view carries the ID view in the layout is accepted without a
   * cast to a narrower type.
   */
  @NonNull
  public final View view;

  @NonNull
  public final ViewPager2 viewpager;

  private FragmentPadEditFilterBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView filterSort, @NonNull ExtSeekBar2 sbBar, @NonNull ImageView sortNone,
      @NonNull View view, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.filterSort = filterSort;
    this.sbBar = sbBar;
    this.sortNone = sortNone;
    this.view = view;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPadEditFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPadEditFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that inflate returns the layout root, not the parent; addView attaches
    // it afterwards when asked. Passing true requires a non-null parent, because addView is called
    // on it.
    View root = inflater.inflate(R.layout.fragment_pad_edit_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPadEditFilterBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // id is updated before each lookup, so when a lookup fails and breaks out of this block, id
    // names the view that failed.
    missingId: {
      id = R.id.filter_sort;
      RecyclerView filterSort = ViewBindings.findChildViewById(rootView, id);
      if (filterSort == null) {
        break missingId;
      }

      id = R.id.sb_bar;
      ExtSeekBar2 sbBar = ViewBindings.findChildViewById(rootView, id);
      if (sbBar == null) {
        break missingId;
      }

      id = R.id.sort_none;
      ImageView sortNone = ViewBindings.findChildViewById(rootView, id);
      if (sortNone == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Only reached when all five lookups succeeded; rootView must be a RelativeLayout for the
      // cast to pass.
      return new FragmentPadEditFilterBinding((RelativeLayout) rootView, filterSort, sbBar,
          sortNone, view, viewpager);
    }
    // Example: if sort_none is missing, id is R.id.sort_none here and the exception message ends
    // with a name of the form package:id/sort_none.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
