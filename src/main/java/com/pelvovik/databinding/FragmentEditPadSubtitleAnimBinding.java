/*
 * Binds R.layout.fragment_edit_pad_subtitle_anim, a RelativeLayout root with seven required
 * children, to typed public fields. The inflate overloads produce the tree and call bind; bind
 * searches below the root for each ID in declaration order and, once all are present, casts the
 * root and constructs the object. A missing child stops the search and causes a
 * NullPointerException that carries that child's resource name.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.pelvovik.R;
import com.pelvovik.ui.ColorDragView;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.edit.DoubleHeadedDragBar;

public final class FragmentEditPadSubtitleAnimBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot; it is the view given to bind, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ExtSeekBar2 barCycleDuration;

  @NonNull
  public final DoubleHeadedDragBar barTime;

  @NonNull
  public final ColorDragView color;

  @NonNull
  public final FrameLayout flColor;

  @NonNull
  public final HorizontalScrollView hsvColor;

  @NonNull
  public final RecyclerView rvSort;

  @NonNull
  public final ViewPager2 viewpager;

  /**
   * Only bind calls this, and it has already rejected null for every view.
   */
  private FragmentEditPadSubtitleAnimBinding(@NonNull RelativeLayout rootView,
      @NonNull ExtSeekBar2 barCycleDuration, @NonNull DoubleHeadedDragBar barTime,
      @NonNull ColorDragView color, @NonNull FrameLayout flColor,
      @NonNull HorizontalScrollView hsvColor, @NonNull RecyclerView rvSort,
      @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.barCycleDuration = barCycleDuration;
    this.barTime = barTime;
    this.color = color;
    this.flColor = flColor;
    this.hsvColor = hsvColor;
    this.rvSort = rvSort;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditPadSubtitleAnimBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the root's layout parameters come from no
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditPadSubtitleAnimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so this returns the layout root; parent, when present, only shapes
    // its layout parameters.
    View root = inflater.inflate(R.layout.fragment_edit_pad_subtitle_anim, parent, false);
    // When the flag is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditPadSubtitleAnimBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is not found.
    int id;
    // Lookups cover only the descendants of rootView. If, say, color and viewpager are both
    // absent, the search stops at color, and that is the ID reported.
    missingId: {
      id = R.id.bar_cycle_duration;
      ExtSeekBar2 barCycleDuration = ViewBindings.findChildViewById(rootView, id);
      if (barCycleDuration == null) {
        break missingId;
      }

      id = R.id.bar_time;
      DoubleHeadedDragBar barTime = ViewBindings.findChildViewById(rootView, id);
      if (barTime == null) {
        break missingId;
      }

      id = R.id.color;
      ColorDragView color = ViewBindings.findChildViewById(rootView, id);
      if (color == null) {
        break missingId;
      }

      id = R.id.fl_color;
      FrameLayout flColor = ViewBindings.findChildViewById(rootView, id);
      if (flColor == null) {
        break missingId;
      }

      id = R.id.hsv_color;
      HorizontalScrollView hsvColor = ViewBindings.findChildViewById(rootView, id);
      if (hsvColor == null) {
        break missingId;
      }

      id = R.id.rv_sort;
      RecyclerView rvSort = ViewBindings.findChildViewById(rootView, id);
      if (rvSort == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a RelativeLayout.
      return new FragmentEditPadSubtitleAnimBinding((RelativeLayout) rootView, barCycleDuration,
          barTime, color, flColor, hsvColor, rvSort, viewpager);
    }
    // id holds the ID that broke out of the block; its resource name forms the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
