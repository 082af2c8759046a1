/*
 * Holds typed references to the views of the fragment_recorder_filter layout, whose root is a
 * RelativeLayout. Inflation goes through either inflate overload, which produces the root and
 * hands it to bind. bind resolves six children by id in a fixed order and builds the instance only
 * when all are present. Otherwise it throws a NullPointerException naming the first id that was
 * not found. The fields are final and set once, so the binding is fixed to the tree it was built
 * from.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.pelvovik.R;
import com.pelvovik.ui.ExtSeekBar2;

public final class FragmentRecorderFilterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView filterSort;

  @NonNull
  public final ImageView ivSure;

  /**
   * Typed as the app's ExtSeekBar2, so the view under R.id.seekbar in the layout must be that
   * class.
   */
  @NonNull
  public final ExtSeekBar2 seekbar;

  @NonNull
  public final TextView tvAdjust;

  @NonNull
  public final TextView tvFilter;

  @NonNull
  public final ViewPager2 viewpager;

  /**
   * Private, so instances exist only after bind has checked every child.
   */
  private FragmentRecorderFilterBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView filterSort, @NonNull ImageView ivSure, @NonNull ExtSeekBar2 seekbar,
      @NonNull TextView tvAdjust, @NonNull TextView tvFilter, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.filterSort = filterSort;
    this.ivSure = ivSure;
    this.seekbar = seekbar;
    this.tvAdjust = tvAdjust;
    this.tvFilter = tvFilter;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecorderFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecorderFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent but false lets the parent shape layout params while keeping the layout
    // root as the returned view. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_recorder_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecorderFilterBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error names the first missing view.
    int id;
    missingId: {
      // Lookups run in field order, and the first null ends the block at once, so later ids are
      // never searched once one is missing.
      id = R.id.filter_sort;
      RecyclerView filterSort = ViewBindings.findChildViewById(rootView, id);
      if (filterSort == null) {
        break missingId;
      }

      id = R.id.iv_sure;
      ImageView ivSure = ViewBindings.findChildViewById(rootView, id);
      if (ivSure == null) {
        break missingId;
      }

      id = R.id.seekbar;
      // The lookup result is cast to ExtSeekBar2 at this assignment. A view of another class under
      // this id throws ClassCastException instead of taking the missing-view path.
      ExtSeekBar2 seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.tv_adjust;
      TextView tvAdjust = ViewBindings.findChildViewById(rootView, id);
      if (tvAdjust == null) {
        break missingId;
      }

      id = R.id.tv_filter;
      TextView tvFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvFilter == null) {
        break missingId;
      }

      // The same R.id.viewpager id also appears in the recommend and music bindings. Each search
      // is limited to the rootView passed in, so every binding gets the pager in its own tree.
      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout, or this cast throws ClassCastException.
      return new FragmentRecorderFilterBinding((RelativeLayout) rootView, filterSort, ivSure,
          seekbar, tvAdjust, tvFilter, viewpager);
    }
    // Only a break reaches here. For example, if filter_sort and iv_sure exist but seekbar does
    // not, the message carries the resource name for seekbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
