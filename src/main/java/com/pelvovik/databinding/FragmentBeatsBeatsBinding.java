/*
 * Holds typed, final references to the views of the fragment_beats_beats layout so callers can
 * reach them without repeated lookups. Both inflate overloads build the view tree from that layout
 * and pass its root to bind. bind looks up each required child by id and stops at the first one it
 * cannot find; otherwise it hands every view to the private constructor. getRoot returns the top
 * RelativeLayout, and the same object is also exposed as llKadian. A failed lookup ends in a
 * NullPointerException that names the missing id, so no instance ever holds a null field.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.demo.beats.WaveformView;
import com.pelvovik.ui.GradientTextView;
import com.pelvovik.ui.edit.CenterlineView;
import com.pelvovik.ui.edit.EditZoomRelativeLayout;
import com.pelvovik.ui.edit.ThumbHorizontalScrollView;
import com.pelvovik.ui.edit.TimelineView;

/**
 * Implementing ViewBinding lets code that accepts any binding call getRoot on this one. There is
 * no public constructor, so instances come only from bind or from the inflate methods that call
 * it.
 */
public final class FragmentBeatsBeatsBinding implements ViewBinding {
  /**
   * This is the view passed to bind, cast to RelativeLayout. getRoot returns it, and it is the
   * same object as llKadian.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field is final and set once by bind to the descendant with the matching id, so
   * callers can read it without a null check.
   */
  @NonNull
  public final GradientTextView addKaDian;

  @NonNull
  public final Button btnAddMusic;

  @NonNull
  public final TextView btnAuto;

  @NonNull
  public final TextView btnClear;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final TextView btnDilute;

  @NonNull
  public final TextView btnEdit;

  @NonNull
  public final TextView btnNext;

  @NonNull
  public final ImageView btnPlayer;

  @NonNull
  public final TextView btnVolume;

  @NonNull
  public final CenterlineView centerLine;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final ThumbHorizontalScrollView hsvTimeline;

  /**
   * bind assigns the view found under R.id.kadian to a WaveformView. If the layout puts another
   * class under that id, the assignment throws ClassCastException instead of the missing-view
   * NullPointerException.
   */
  @NonNull
  public final WaveformView kadian;

  @NonNull
  public final LinearLayout llFragment;

  /**
   * bind never looks this up; it stores the root view itself here. That makes llKadian the same
   * object that getRoot returns.
   */
  @NonNull
  public final RelativeLayout llKadian;

  @NonNull
  public final LinearLayout llPoint;

  @NonNull
  public final LinearLayout llTimeline;

  /**
   * Here this is a plain RelativeLayout, while the canvas binding types its view under the same id
   * name as a CustomLoadingView. The field type comes from each layout, not from the id.
   */
  @NonNull
  public final RelativeLayout loading;

  @NonNull
  public final View mask;

  @NonNull
  public final RelativeLayout rlFragment;

  @NonNull
  public final EditZoomRelativeLayout rlThumbnail;

  @NonNull
  public final RelativeLayout rlTimeline;

  @NonNull
  public final TimelineView timeline;

  @NonNull
  public final TextView tvBeats;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvPosition;

  @NonNull
  public final View view;

  /**
   * Only bind calls this, and only after every argument has passed its null check. The constructor
   * just stores references.
   */
  private FragmentBeatsBeatsBinding(@NonNull RelativeLayout rootView, @NonNull GradientTextView addKaDian,
      @NonNull Button btnAddMusic, @NonNull TextView btnAuto, @NonNull TextView btnClear,
      @NonNull ImageView btnClose, @NonNull TextView btnDelete, @NonNull TextView btnDilute,
      @NonNull TextView btnEdit, @NonNull TextView btnNext, @NonNull ImageView btnPlayer,
      @NonNull TextView btnVolume, @NonNull CenterlineView centerLine,
      @NonNull FrameLayout fragment, @NonNull ThumbHorizontalScrollView hsvTimeline,
      @NonNull WaveformView kadian, @NonNull LinearLayout llFragment,
      @NonNull RelativeLayout llKadian, @NonNull LinearLayout llPoint, @NonNull LinearLayout llTimeline,
      @NonNull RelativeLayout loading, @NonNull View mask, @NonNull RelativeLayout rlFragment,
      @NonNull EditZoomRelativeLayout rlThumbnail, @NonNull RelativeLayout rlTimeline,
      @NonNull TimelineView timeline, @NonNull TextView tvBeats, @NonNull TextView tvDuration,
      @NonNull TextView tvPosition, @NonNull View view) {
    this.rootView = rootView;
    this.addKaDian = addKaDian;
    this.btnAddMusic = btnAddMusic;
    this.btnAuto = btnAuto;
    this.btnClear = btnClear;
    this.btnClose = btnClose;
    this.btnDelete = btnDelete;
    this.btnDilute = btnDilute;
    this.btnEdit = btnEdit;
    this.btnNext = btnNext;
    this.btnPlayer = btnPlayer;
    this.btnVolume = btnVolume;
    this.centerLine = centerLine;
    this.fragment = fragment;
    this.hsvTimeline = hsvTimeline;
    this.kadian = kadian;
    this.llFragment = llFragment;
    this.llKadian = llKadian;
    this.llPoint = llPoint;
    this.llTimeline = llTimeline;
    this.loading = loading;
    this.mask = mask;
    this.rlFragment = rlFragment;
    this.rlThumbnail = rlThumbnail;
    this.rlTimeline = rlTimeline;
    this.timeline = timeline;
    this.tvBeats = tvBeats;
    this.tvDuration = tvDuration;
    this.tvPosition = tvPosition;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and the caller has
   * to add it somewhere itself.
   */
  @NonNull
  public static FragmentBeatsBeatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. Passing true with a null parent throws
   * NullPointerException when the root is added.
   */
  @NonNull
  public static FragmentBeatsBeatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This always passes false, because LayoutInflater returns the parent instead of the inflated
    // view when it attaches. Passing parent still gives the root layout params that suit that
    // container, and the later addView attaches it by hand.
    View root = inflater.inflate(R.layout.fragment_beats_beats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree came from this layout, not only one inflated here. rootView must
   * be a RelativeLayout, or the cast before construction throws ClassCastException.
   */
  @NonNull
  public static FragmentBeatsBeatsBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so when a null result breaks out of this block, id
    // still holds the view that was not found. If several views are absent, the first one in this
    // order is the one reported.
    missingId: {
      id = R.id.addKaDian;
      // ViewBindings.findChildViewById searches only the descendants of rootView, not rootView
      // itself, and returns null when no view has the id.
      GradientTextView addKaDian = ViewBindings.findChildViewById(rootView, id);
      if (addKaDian == null) {
        break missingId;
      }

      id = R.id.btnAddMusic;
      Button btnAddMusic = ViewBindings.findChildViewById(rootView, id);
      if (btnAddMusic == null) {
        break missingId;
      }

      id = R.id.btnAuto;
      TextView btnAuto = ViewBindings.findChildViewById(rootView, id);
      if (btnAuto == null) {
        break missingId;
      }

      id = R.id.btnClear;
      TextView btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      TextView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnDilute;
      TextView btnDilute = ViewBindings.findChildViewById(rootView, id);
      if (btnDilute == null) {
        break missingId;
      }

      id = R.id.btnEdit;
      TextView btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btnNext;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnPlayer;
      ImageView btnPlayer = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayer == null) {
        break missingId;
      }

      id = R.id.btnVolume;
      TextView btnVolume = ViewBindings.findChildViewById(rootView, id);
      if (btnVolume == null) {
        break missingId;
      }

      id = R.id.center_line;
      CenterlineView centerLine = ViewBindings.findChildViewById(rootView, id);
      if (centerLine == null) {
        break missingId;
      }

      id = R.id.fragment;
      FrameLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      id = R.id.hsv_timeline;
      ThumbHorizontalScrollView hsvTimeline = ViewBindings.findChildViewById(rootView, id);
      if (hsvTimeline == null) {
        break missingId;
      }

      id = R.id.kadian;
      WaveformView kadian = ViewBindings.findChildViewById(rootView, id);
      if (kadian == null) {
        break missingId;
      }

      id = R.id.ll_fragment;
      LinearLayout llFragment = ViewBindings.findChildViewById(rootView, id);
      if (llFragment == null) {
        break missingId;
      }

      // The root is not searched for, because the child search would skip it. It is reused under
      // this name as is, so it needs no null check.
      RelativeLayout llKadian = (RelativeLayout) rootView;

      id = R.id.llPoint;
      LinearLayout llPoint = ViewBindings.findChildViewById(rootView, id);
      if (llPoint == null) {
        break missingId;
      }

      id = R.id.ll_timeline;
      LinearLayout llTimeline = ViewBindings.findChildViewById(rootView, id);
      if (llTimeline == null) {
        break missingId;
      }

      id = R.id.loading;
      RelativeLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.mask;
      View mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.rlFragment;
      RelativeLayout rlFragment = ViewBindings.findChildViewById(rootView, id);
      if (rlFragment == null) {
        break missingId;
      }

      id = R.id.rl_thumbnail;
      EditZoomRelativeLayout rlThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (rlThumbnail == null) {
        break missingId;
      }

      id = R.id.rl_timeline;
      RelativeLayout rlTimeline = ViewBindings.findChildViewById(rootView, id);
      if (rlTimeline == null) {
        break missingId;
      }

      id = R.id.timeline;
      TimelineView timeline = ViewBindings.findChildViewById(rootView, id);
      if (timeline == null) {
        break missingId;
      }

      id = R.id.tvBeats;
      TextView tvBeats = ViewBindings.findChildViewById(rootView, id);
      if (tvBeats == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvPosition;
      TextView tvPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvPosition == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only when all twenty-eight lookups succeed. Many arguments share a type such as
      // TextView, so a change to this order would still compile but would put views in the wrong
      // fields.
      return new FragmentBeatsBeatsBinding((RelativeLayout) rootView, addKaDian, btnAddMusic,
          btnAuto, btnClear, btnClose, btnDelete, btnDilute, btnEdit, btnNext, btnPlayer,
          btnVolume, centerLine, fragment, hsvTimeline, kadian, llFragment, llKadian, llPoint,
          llTimeline, loading, mask, rlFragment, rlThumbnail, rlTimeline, timeline, tvBeats,
          tvDuration, tvPosition, view);
    }
    // Turns the numeric id into its package:type/entry resource name, so the message names the
    // view instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // This is an unchecked exception, so callers are not forced to catch it. It means the inflated
    // tree and the fields of this class do not match.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
