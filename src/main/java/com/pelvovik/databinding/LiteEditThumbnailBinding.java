/*
 * Inflates or wraps the `lite_edit_thumbnail` layout and exposes sixteen of its descendant views
 * as typed final fields alongside the root LinearLayout. Both `inflate` overloads create the view
 * tree and then pass it to `bind`. `bind` looks up each child by id in a fixed order and calls the
 * private constructor only after every lookup has succeeded. A binding therefore never holds a
 * null view, and a layout without one of the ids fails with an exception that names that id.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ReboundHScrollView;
import com.pelvovik.ui.edit.AudioLineView;
import com.pelvovik.ui.edit.AudioView;
import com.pelvovik.ui.edit.CenterlineView;
import com.pelvovik.ui.edit.DataGroupView;
import com.pelvovik.ui.edit.DataTimeLineView;
import com.pelvovik.ui.edit.EditZoomRelativeLayout;
import com.pelvovik.ui.edit.ThumbHorizontalScrollView;
import com.pelvovik.ui.edit.ThumbNailLineGroup;
import com.pelvovik.ui.edit.TimelineView;

/**
 * A view binding for {@link LinearLayout} class which holds references to
 * the corresponding layout `lite_edit_thumbnail`.
 */
public final class LiteEditThumbnailBinding implements ViewBinding {
  /**
   * The top-level view of the layout, returned by `getRoot`; it is cast rather than looked up, so
   * it is not one of the sixteen checked children.
   */
  private final LinearLayout rootView;

  /**
   * Every public view field is final and assigned once by the constructor, and `bind` only reaches
   * the constructor after its lookup returned non-null, so none of these fields is ever null.
   */
  public final AudioView audio;

  public final AudioLineView audioLine;

  public final ImageView btnFastEnd;

  public final ImageView btnFastStart;

  public final CenterlineView centerLine;

  public final DataGroupView dataGroup;

  public final DataTimeLineView dataline;

  public final ReboundHScrollView hsvMenu;

  public final ThumbHorizontalScrollView hsvTimeline;

  public final ImageView ivXiaoGone;

  public final LinearLayout llDataGroup;

  public final EditZoomRelativeLayout rlThumbnail;

  public final LinearLayout rlTimeline;

  public final ThumbNailLineGroup thumbnailLine;

  public final TimelineView timeline;

  public final RelativeLayout xiaobtn;

  /**
   * Private so that instances come only from `bind`, which has already null-checked every
   * argument.
   */
  private LiteEditThumbnailBinding(LinearLayout rootView, AudioView audio, AudioLineView audioLine,
      ImageView btnFastEnd, ImageView btnFastStart, CenterlineView centerLine,
      DataGroupView dataGroup, DataTimeLineView dataline, ReboundHScrollView hsvMenu,
      ThumbHorizontalScrollView hsvTimeline, ImageView ivXiaoGone, LinearLayout llDataGroup,
      EditZoomRelativeLayout rlThumbnail, LinearLayout rlTimeline, ThumbNailLineGroup thumbnailLine,
      TimelineView timeline, RelativeLayout xiaobtn) {
    this.rootView = rootView;
    this.audio = audio;
    this.audioLine = audioLine;
    this.btnFastEnd = btnFastEnd;
    this.btnFastStart = btnFastStart;
    this.centerLine = centerLine;
    this.dataGroup = dataGroup;
    this.dataline = dataline;
    this.hsvMenu = hsvMenu;
    this.hsvTimeline = hsvTimeline;
    this.ivXiaoGone = ivXiaoGone;
    this.llDataGroup = llDataGroup;
    this.rlThumbnail = rlThumbnail;
    this.rlTimeline = rlTimeline;
    this.thumbnailLine = thumbnailLine;
    this.timeline = timeline;
    this.xiaobtn = xiaobtn;
  }

  /**
   * Returns the same LinearLayout each time, the one `bind` received; callers attach or display
   * this view.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static LiteEditThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating against `parent` with attachToRoot false lets the inflater build layout params
   * suited to that parent without adding the view; the optional `addView` then attaches it exactly
   * once. When `attachToParent` is true, `parent` must be non-null, or the `addView` call throws a
   * NullPointerException.
   */
  @NonNull
  public static LiteEditThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lite_edit_thumbnail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view must be a LinearLayout, or the cast at construction throws ClassCastException. It
   * must also contain all sixteen ids below as descendants, each of the field's declared type.
   */
  @NonNull
  public static LiteEditThumbnailBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is then reported.
    int id;
    // `id` is set before each lookup, so after a break it holds the id that failed. For example,
    // if `audio` and `audioLine` are found but `btn_fast_end` is not, the report names
    // `btn_fast_end`. Only the first missing id in this order is reported.
    missingId: {
      id = R.id.audio;
      // `findChildViewById` searches the descendants of `rootView` but not the root itself. Its
      // generic result is cast to the variable's type, so a view with this id but another class
      // throws ClassCastException rather than breaking out.
      AudioView audio = ViewBindings.findChildViewById(rootView, id);
      if (audio == null) {
        break missingId;
      }

      id = R.id.audioLine;
      AudioLineView audioLine = ViewBindings.findChildViewById(rootView, id);
      if (audioLine == null) {
        break missingId;
      }

      id = R.id.btn_fast_end;
      ImageView btnFastEnd = ViewBindings.findChildViewById(rootView, id);
      if (btnFastEnd == null) {
        break missingId;
      }

      id = R.id.btn_fast_start;
      ImageView btnFastStart = ViewBindings.findChildViewById(rootView, id);
      if (btnFastStart == null) {
        break missingId;
      }

      id = R.id.center_line;
      CenterlineView centerLine = ViewBindings.findChildViewById(rootView, id);
      if (centerLine == null) {
        break missingId;
      }

      id = R.id.data_group;
      DataGroupView dataGroup = ViewBindings.findChildViewById(rootView, id);
      if (dataGroup == null) {
        break missingId;
      }

      id = R.id.dataline;
      DataTimeLineView dataline = ViewBindings.findChildViewById(rootView, id);
      if (dataline == null) {
        break missingId;
      }

      id = R.id.hsv_menu;
      ReboundHScrollView hsvMenu = ViewBindings.findChildViewById(rootView, id);
      if (hsvMenu == null) {
        break missingId;
      }

      id = R.id.hsv_timeline;
      ThumbHorizontalScrollView hsvTimeline = ViewBindings.findChildViewById(rootView, id);
      if (hsvTimeline == null) {
        break missingId;
      }

      id = R.id.iv_xiao_gone;
      ImageView ivXiaoGone = ViewBindings.findChildViewById(rootView, id);
      if (ivXiaoGone == null) {
        break missingId;
      }

      id = R.id.ll_data_group;
      LinearLayout llDataGroup = ViewBindings.findChildViewById(rootView, id);
      if (llDataGroup == null) {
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

      id = R.id.thumbnail_line;
      ThumbNailLineGroup thumbnailLine = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailLine == null) {
        break missingId;
      }

      id = R.id.timeline;
      TimelineView timeline = ViewBindings.findChildViewById(rootView, id);
      if (timeline == null) {
        break missingId;
      }

      id = R.id.xiaobtn;
      RelativeLayout xiaobtn = ViewBindings.findChildViewById(rootView, id);
      if (xiaobtn == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the root is cast to LinearLayout here
      // because the layout's top element is expected to be one.
      return new LiteEditThumbnailBinding((LinearLayout) rootView, audio, audioLine, btnFastEnd,
          btnFastStart, centerLine, dataGroup, dataline, hsvMenu, hsvTimeline, ivXiaoGone,
          llDataGroup, rlThumbnail, rlTimeline, thumbnailLine, timeline, xiaobtn);
    }
    // Turns the numeric id into its full resource name, in the form package:id/entry, so the
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException with the resolved name appended to the fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
