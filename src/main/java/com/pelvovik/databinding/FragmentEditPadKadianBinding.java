/*
 * Binds the fragment_edit_pad_kadian layout to eleven typed fields over a LinearLayout root,
 * including several custom timeline-related views from the edit package. inflate builds the tree
 * and passes its root to bind. bind looks up ten children by id in order, and llKadian is taken
 * from the root itself rather than found by id. A missing child makes bind throw a
 * NullPointerException naming the first missing id; otherwise the private constructor stores every
 * reference.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.edit.CenterlineView;
import com.pelvovik.ui.edit.EditZoomRelativeLayout;
import com.pelvovik.ui.edit.KadianView;
import com.pelvovik.ui.edit.ThumbHorizontalScrollView;
import com.pelvovik.ui.edit.TimelineView;

/**
 * View binding for the fragment_edit_pad_kadian layout.
 */
public final class FragmentEditPadKadianBinding implements ViewBinding {
  /**
   * Root returned by getRoot; it is the same object stored in llKadian.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addKaDian;

  @NonNull
  public final CenterlineView centerLine;

  @NonNull
  public final ThumbHorizontalScrollView hsvTimeline;

  @NonNull
  public final KadianView kadian;

  @NonNull
  public final LinearLayout llClear;

  /**
   * Refers to the root view itself, not to a child, so it and getRoot return the same
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout llKadian;

  @NonNull
  public final RelativeLayout loading;

  @NonNull
  public final EditZoomRelativeLayout rlThumbnail;

  @NonNull
  public final LinearLayout rlTimeline;

  @NonNull
  public final CheckBox swClears;

  @NonNull
  public final TimelineView timeline;

  /**
   * Called only from bind, after every lookup succeeded and llKadian was taken from the root.
   */
  private FragmentEditPadKadianBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addKaDian, @NonNull CenterlineView centerLine,
      @NonNull ThumbHorizontalScrollView hsvTimeline, @NonNull KadianView kadian,
      @NonNull LinearLayout llClear, @NonNull LinearLayout llKadian,
      @NonNull RelativeLayout loading, @NonNull EditZoomRelativeLayout rlThumbnail,
      @NonNull LinearLayout rlTimeline, @NonNull CheckBox swClears,
      @NonNull TimelineView timeline) {
    this.rootView = rootView;
    this.addKaDian = addKaDian;
    this.centerLine = centerLine;
    this.hsvTimeline = hsvTimeline;
    this.kadian = kadian;
    this.llClear = llClear;
    this.llKadian = llKadian;
    this.loading = loading;
    this.rlThumbnail = rlThumbnail;
    this.rlTimeline = rlTimeline;
    this.swClears = swClears;
    this.timeline = timeline;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditPadKadianBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true; the inflater uses it only to create
   * layout params, and addView does the attaching.
   */
  @NonNull
  public static FragmentEditPadKadianBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_pad_kadian, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only the ten child views are checked; the root cannot be missing, so llKadian has no null
   * check.
   */
  @NonNull
  public static FragmentEditPadKadianBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is updated before each lookup so that a break leaves it at the failing view; for
      // example, a missing rl_thumbnail leaves id as R.id.rl_thumbnail.
      id = R.id.addKaDian;
      TextView addKaDian = ViewBindings.findChildViewById(rootView, id);
      if (addKaDian == null) {
        break missingId;
      }

      id = R.id.center_line;
      CenterlineView centerLine = ViewBindings.findChildViewById(rootView, id);
      if (centerLine == null) {
        break missingId;
      }

      id = R.id.hsv_timeline;
      ThumbHorizontalScrollView hsvTimeline = ViewBindings.findChildViewById(rootView, id);
      if (hsvTimeline == null) {
        break missingId;
      }

      id = R.id.kadian;
      KadianView kadian = ViewBindings.findChildViewById(rootView, id);
      if (kadian == null) {
        break missingId;
      }

      id = R.id.ll_clear;
      LinearLayout llClear = ViewBindings.findChildViewById(rootView, id);
      if (llClear == null) {
        break missingId;
      }

      // No lookup and no id update here: the root is cast to LinearLayout, which throws a
      // ClassCastException if the root is another type, before any later lookup runs.
      LinearLayout llKadian = (LinearLayout) rootView;

      id = R.id.loading;
      RelativeLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.rl_thumbnail;
      EditZoomRelativeLayout rlThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (rlThumbnail == null) {
        break missingId;
      }

      id = R.id.rl_timeline;
      LinearLayout rlTimeline = ViewBindings.findChildViewById(rootView, id);
      if (rlTimeline == null) {
        break missingId;
      }

      id = R.id.sw_clears;
      CheckBox swClears = ViewBindings.findChildViewById(rootView, id);
      if (swClears == null) {
        break missingId;
      }

      id = R.id.timeline;
      TimelineView timeline = ViewBindings.findChildViewById(rootView, id);
      if (timeline == null) {
        break missingId;
      }

      // Reached only once all ten lookups found their views; the root cast has already succeeded
      // at llKadian.
      return new FragmentEditPadKadianBinding((LinearLayout) rootView, addKaDian, centerLine,
          hsvTimeline, kadian, llClear, llKadian, loading, rlThumbnail, rlTimeline, swClears,
          timeline);
    }
    // Resolves the id left by the last break to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
