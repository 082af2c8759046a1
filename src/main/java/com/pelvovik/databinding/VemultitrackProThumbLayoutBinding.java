/*
 * Binds the views of a layout whose root is an EditZoomRelativeLayout to typed final fields, so
 * callers can reach each child without looking it up themselves. Either inflate overload inflates
 * the layout without attaching it, adds it to the parent only when asked, and then passes the root
 * to bind. bind looks up every required child by id in a fixed order, and it either returns a
 * binding with every field set or throws. The root also serves as rlThumbnail, so getRoot and that
 * field return the same object.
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
 * Associates the views of the layout with their <code>id</code>.
 */
public final class VemultitrackProThumbLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the supplied view to EditZoomRelativeLayout, so a root of any
   * other type fails there with a ClassCastException.
   */
  @NonNull
  private final EditZoomRelativeLayout rootView;

  @NonNull
  public final AudioView audio;

  @NonNull
  public final AudioLineView audioLine;

  @NonNull
  public final ImageView btnFastEnd;

  @NonNull
  public final ImageView btnFastStart;

  @NonNull
  public final CenterlineView centerLine;

  @NonNull
  public final DataGroupView dataGroup;

  @NonNull
  public final DataTimeLineView dataline;

  @NonNull
  public final ThumbHorizontalScrollView hsvTimeline;

  @NonNull
  public final ImageView ivMainSplit;

  @NonNull
  public final LinearLayout llDataGroup;

  @NonNull
  public final RelativeLayout mainSplit;

  /**
   * Holds the same object as rootView, because bind takes it from the root itself and not from a
   * child lookup.
   */
  @NonNull
  public final EditZoomRelativeLayout rlThumbnail;

  @NonNull
  public final LinearLayout rlTimeline;

  @NonNull
  public final ThumbNailLineGroup thumbnail;

  @NonNull
  public final TimelineView timeline;

  @NonNull
  public final RelativeLayout xiaobtn;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor only stores them.
   */
  private VemultitrackProThumbLayoutBinding(@NonNull EditZoomRelativeLayout rootView,
      @NonNull AudioView audio, @NonNull AudioLineView audioLine, @NonNull ImageView btnFastEnd,
      @NonNull ImageView btnFastStart, @NonNull CenterlineView centerLine,
      @NonNull DataGroupView dataGroup, @NonNull DataTimeLineView dataline,
      @NonNull ThumbHorizontalScrollView hsvTimeline, @NonNull ImageView ivMainSplit,
      @NonNull LinearLayout llDataGroup, @NonNull RelativeLayout mainSplit,
      @NonNull EditZoomRelativeLayout rlThumbnail, @NonNull LinearLayout rlTimeline,
      @NonNull ThumbNailLineGroup thumbnail, @NonNull TimelineView timeline,
      @NonNull RelativeLayout xiaobtn) {
    this.rootView = rootView;
    this.audio = audio;
    this.audioLine = audioLine;
    this.btnFastEnd = btnFastEnd;
    this.btnFastStart = btnFastStart;
    this.centerLine = centerLine;
    this.dataGroup = dataGroup;
    this.dataline = dataline;
    this.hsvTimeline = hsvTimeline;
    this.ivMainSplit = ivMainSplit;
    this.llDataGroup = llDataGroup;
    this.mainSplit = mainSplit;
    this.rlThumbnail = rlThumbnail;
    this.rlTimeline = rlTimeline;
    this.thumbnail = thumbnail;
    this.timeline = timeline;
    this.xiaobtn = xiaobtn;
  }

  @Override
  @NonNull
  public EditZoomRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false, so the root is left detached and the
   * addView branch of the three-argument overload is never taken.
   */
  @NonNull
  public static VemultitrackProThumbLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach set to false even when attaching, so a given parent only supplies layout
   * parameters for the root; attaching is done as a separate addView step. A true attachToParent
   * needs a non-null parent, because addView is called on it.
   */
  @NonNull
  public static VemultitrackProThumbLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vemultitrack_pro_thumb_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a failing lookup throws with the root already added to the
    // parent.
    return bind(root);
  }

  /**
   * ViewBindings.findChildViewById searches only beneath rootView and returns null for a root that
   * is not a ViewGroup. Each result is cast to the declared type on assignment, so a view of the
   * wrong class under a matching id throws a ClassCastException instead of taking the missing-view
   * path.
   */
  @NonNull
  public static VemultitrackProThumbLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup must assign id before searching, so the break carries the failing id out. For
    // example, if audio and audioLine are found but btn_fast_end is not, id still holds
    // R.id.btn_fast_end and the remaining twelve lookups are skipped.
    missingId: {
      id = R.id.audio;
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

      id = R.id.hsv_timeline;
      ThumbHorizontalScrollView hsvTimeline = ViewBindings.findChildViewById(rootView, id);
      if (hsvTimeline == null) {
        break missingId;
      }

      id = R.id.ivMainSplit;
      ImageView ivMainSplit = ViewBindings.findChildViewById(rootView, id);
      if (ivMainSplit == null) {
        break missingId;
      }

      id = R.id.ll_data_group;
      LinearLayout llDataGroup = ViewBindings.findChildViewById(rootView, id);
      if (llDataGroup == null) {
        break missingId;
      }

      id = R.id.mainSplit;
      RelativeLayout mainSplit = ViewBindings.findChildViewById(rootView, id);
      if (mainSplit == null) {
        break missingId;
      }

      // The root doubles as rlThumbnail, so no id is assigned here and no missing-view check
      // applies. This cast throws a ClassCastException if the root is some other view class.
      EditZoomRelativeLayout rlThumbnail = (EditZoomRelativeLayout) rootView;

      id = R.id.rl_timeline;
      LinearLayout rlTimeline = ViewBindings.findChildViewById(rootView, id);
      if (rlTimeline == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ThumbNailLineGroup thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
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

      // Reached only when all fifteen lookups returned non-null, so every argument passed here is
      // set.
      return new VemultitrackProThumbLayoutBinding((EditZoomRelativeLayout) rootView, audio,
          audioLine, btnFastEnd, btnFastStart, centerLine, dataGroup, dataline, hsvTimeline,
          ivMainSplit, llDataGroup, mainSplit, rlThumbnail, rlTimeline, thumbnail, timeline,
          xiaobtn);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    // It throws Resources.NotFoundException instead if that id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
