/*
 * Gives typed references to the views of the vemultitrack_fragment_cover_base_layout layout, so
 * callers do not have to look them up again. Either inflate overload builds the view tree and
 * passes it to bind. bind finds seven required child IDs in a fixed order and only then calls the
 * private constructor. The binding and its root LinearLayout share that one tree, and no lookup
 * happens after bind returns.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.DragBorderLineView;
import com.pelvovik.ui.TextColorpickerView;
import com.pelvovik.ui.edit.EditDragView;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;

public final class VemultitrackFragmentCoverBaseLayoutBinding implements ViewBinding {
  /**
   * Private, so callers reach the root only through getRoot. bind casts it to LinearLayout, so the
   * layout's top element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout coverfragment;

  @NonNull
  public final DragBorderLineView dblView;

  @NonNull
  public final EditDragView dragWord;

  @NonNull
  public final FrameLayout linearContainer;

  @NonNull
  public final PreviewFrameLayout pflVideo;

  @NonNull
  public final TextColorpickerView textColorPicker;

  @NonNull
  public final VirtualVideoView vvpVideo;

  /**
   * Private, so every instance comes from bind, which has already found each argument.
   */
  private VemultitrackFragmentCoverBaseLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout coverfragment, @NonNull DragBorderLineView dblView,
      @NonNull EditDragView dragWord, @NonNull FrameLayout linearContainer,
      @NonNull PreviewFrameLayout pflVideo, @NonNull TextColorpickerView textColorPicker,
      @NonNull VirtualVideoView vvpVideo) {
    this.rootView = rootView;
    this.coverfragment = coverfragment;
    this.dblView = dblView;
    this.dragWord = dragWord;
    this.linearContainer = linearContainer;
    this.pflVideo = pflVideo;
    this.textColorPicker = textColorPicker;
    this.vvpVideo = vvpVideo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackFragmentCoverBaseLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackFragmentCoverBaseLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false lets the inflater take layout parameters from parent
    // without adding the view. Attaching, when asked for, is done by the addView call below, and
    // it needs a non-null parent.
    View root = inflater.inflate(R.layout.vemultitrack_fragment_cover_base_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackFragmentCoverBaseLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID in id before the lookup. A break therefore leaves id on the first
    // view not found, and no later lookup runs.
    missingId: {
      id = R.id.coverfragment;
      // findChildViewById returns the type the variable declares. A layout element of another type
      // throws ClassCastException here, not a null.
      LinearLayout coverfragment = ViewBindings.findChildViewById(rootView, id);
      if (coverfragment == null) {
        break missingId;
      }

      id = R.id.dbl_view;
      DragBorderLineView dblView = ViewBindings.findChildViewById(rootView, id);
      if (dblView == null) {
        break missingId;
      }

      id = R.id.drag_word;
      EditDragView dragWord = ViewBindings.findChildViewById(rootView, id);
      if (dragWord == null) {
        break missingId;
      }

      id = R.id.linear_container;
      FrameLayout linearContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearContainer == null) {
        break missingId;
      }

      id = R.id.pfl_video;
      PreviewFrameLayout pflVideo = ViewBindings.findChildViewById(rootView, id);
      if (pflVideo == null) {
        break missingId;
      }

      id = R.id.text_color_picker;
      TextColorpickerView textColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (textColorPicker == null) {
        break missingId;
      }

      id = R.id.vvp_video;
      VirtualVideoView vvpVideo = ViewBindings.findChildViewById(rootView, id);
      if (vvpVideo == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new VemultitrackFragmentCoverBaseLayoutBinding((LinearLayout) rootView, coverfragment,
          dblView, dragWord, linearContainer, pflVideo, textColorPicker, vvpVideo);
    }
    // Reached only through a break. Example: if drag_word is absent, id holds R.id.drag_word and
    // the message ends with its full name, package:id/drag_word.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
