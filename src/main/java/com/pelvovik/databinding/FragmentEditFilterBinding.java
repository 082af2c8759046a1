/*
 * Holds typed references to the eleven child views of the fragment_edit_filter layout, under a
 * RelativeLayout root. The inflate overloads create the tree and pass its root to bind. bind
 * resolves each view by id in a fixed order and either returns a fully populated binding or throws
 * a NullPointerException naming the first id it could not find. No state is shared between
 * instances; each binding refers only to the tree it was built from.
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

public final class FragmentEditFilterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnApplyAll;

  @NonNull
  public final TextView btnStrip;

  @NonNull
  public final ImageView btnSure;

  @NonNull
  public final RecyclerView filterSort;

  /**
   * flTemp has the same RelativeLayout type as the root but is a separate child, found by
   * R.id.flTemp rather than being the root itself.
   */
  @NonNull
  public final RelativeLayout flTemp;

  @NonNull
  public final ExtSeekBar2 sbBar;

  @NonNull
  public final ImageView sortNone;

  @NonNull
  public final TextView tvAdjust;

  @NonNull
  public final TextView tvFilter;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager2 viewpager;

  /**
   * Five parameters are TextViews and two are ImageViews, so the argument order in bind must match
   * this list exactly; a swap of two same-typed views would compile silently.
   */
  private FragmentEditFilterBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnApplyAll, @NonNull TextView btnStrip, @NonNull ImageView btnSure,
      @NonNull RecyclerView filterSort, @NonNull RelativeLayout flTemp,
      @NonNull ExtSeekBar2 sbBar, @NonNull ImageView sortNone, @NonNull TextView tvAdjust,
      @NonNull TextView tvFilter, @NonNull TextView tvTitle, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.btnApplyAll = btnApplyAll;
    this.btnStrip = btnStrip;
    this.btnSure = btnSure;
    this.filterSort = filterSort;
    this.flTemp = flTemp;
    this.sbBar = sbBar;
    this.sortNone = sortNone;
    this.tvAdjust = tvAdjust;
    this.tvFilter = tvFilter;
    this.tvTitle = tvTitle;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives the inflated root; attachment, if asked for,
    // happens on the next line and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_edit_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a RelativeLayout containing all eleven ids. The check stops at the first
   * missing view, so at most one missing id is reported per call.
   */
  @NonNull
  public static FragmentEditFilterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // For example, if btnApplyAll and btnStrip are found but btnSure is not, id holds
      // R.id.btnSure at the break, and the message names that resource.
      id = R.id.btnApplyAll;
      TextView btnApplyAll = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyAll == null) {
        break missingId;
      }

      id = R.id.btnStrip;
      TextView btnStrip = ViewBindings.findChildViewById(rootView, id);
      if (btnStrip == null) {
        break missingId;
      }

      id = R.id.btnSure;
      ImageView btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.filter_sort;
      RecyclerView filterSort = ViewBindings.findChildViewById(rootView, id);
      if (filterSort == null) {
        break missingId;
      }

      id = R.id.flTemp;
      RelativeLayout flTemp = ViewBindings.findChildViewById(rootView, id);
      if (flTemp == null) {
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

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // R.id.viewpager and R.id.btnSure are also used by the doodle binding. The search is scoped
      // to rootView, so a view with the same id in another layout is not picked up unless it sits
      // inside this tree.
      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The root is cast after all lookups; a root of another class throws ClassCastException here
      // even though every child was found.
      return new FragmentEditFilterBinding((RelativeLayout) rootView, btnApplyAll, btnStrip,
          btnSure, filterSort, flTemp, sbBar, sortNone, tvAdjust, tvFilter, tvTitle, viewpager);
    }
    // Only a break reaches this line. getResourceName turns the failing integer id into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
