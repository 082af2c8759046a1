/*
 * Ties the fragment_edit_kadian layout to typed view references. inflate builds the view tree from
 * that layout and hands it to bind, which looks up each required descendant by id and passes them
 * all to the private constructor. Every field is set once and is final, so a binding always
 * reflects the tree that bind was given. If a required view is absent, bind throws rather than
 * returning a partial object, and the message names the id that failed.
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

public final class FragmentEditKadianBinding implements ViewBinding {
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

  private FragmentEditKadianBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addKaDian, @NonNull CenterlineView centerLine,
      @NonNull ThumbHorizontalScrollView hsvTimeline, @NonNull KadianView kadian,
      @NonNull LinearLayout llClear, @NonNull LinearLayout llKadian, @NonNull RelativeLayout loading,
      @NonNull EditZoomRelativeLayout rlThumbnail, @NonNull LinearLayout rlTimeline,
      @NonNull CheckBox swClears, @NonNull TimelineView timeline) {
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
  public static FragmentEditKadianBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree: there is no container to supply layout params, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditKadianBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params that suit it. Attaching
    // stays false here and is done by hand below, so bind always receives the layout's own root
    // rather than the parent.
    View root = inflater.inflate(R.layout.fragment_edit_kadian, parent, false);
    // When attachToParent is true, the caller must pass a non-null parent, because addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditKadianBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first stores its id in id and then breaks out on null. After the block, id
    // therefore holds exactly the id that failed, and that feeds the message below. Because the
    // checks run in a fixed order, only the first missing view is reported.
    missingId: {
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

      // The layout's root is itself the view bound as llKadian, so it is taken from rootView by
      // cast instead of being searched for among descendants. A root that is not a LinearLayout
      // throws ClassCastException here.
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

      return new FragmentEditKadianBinding((LinearLayout) rootView, addKaDian, centerLine,
          hsvTimeline, kadian, llClear, llKadian, loading, rlThumbnail, rlTimeline, swClears,
          timeline);
    }
    // getResourceName turns the numeric id into its full resource name, so the exception names the
    // view instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
