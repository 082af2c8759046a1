/*
 * Collects typed references to seven views of the vemultitrack_fragment_pip_text_base_layout
 * layout under a LinearLayout root. The types are DragBorderLineView, EditDragView, FrameLayout,
 * LinearLayout, PreviewFrameLayout, TextColorpickerView and VirtualVideoView. inflate creates the
 * tree and calls bind. bind finds each id in the order dbl_view, drag_word, linear_container,
 * menufragment, pfl_video, text_color_picker and vvp_video, and only a complete set reaches the
 * private constructor. The finished object holds just these final references.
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

/**
 * Binding for the picture-in-picture text base layout. It mixes platform layouts with custom views
 * from the multitrack and alvaza packages.
 */
public final class VemultitrackFragmentPipTextBaseLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DragBorderLineView dblView;

  @NonNull
  public final EditDragView dragWord;

  /**
   * Typed as FrameLayout; the lookup in bind assigns the view with id linear_container to this
   * type, so that view must be a FrameLayout.
   */
  @NonNull
  public final FrameLayout linearContainer;

  @NonNull
  public final LinearLayout menufragment;

  @NonNull
  public final PreviewFrameLayout pflVideo;

  @NonNull
  public final TextColorpickerView textColorPicker;

  @NonNull
  public final VirtualVideoView vvpVideo;

  private VemultitrackFragmentPipTextBaseLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull DragBorderLineView dblView, @NonNull EditDragView dragWord,
      @NonNull FrameLayout linearContainer, @NonNull LinearLayout menufragment,
      @NonNull PreviewFrameLayout pflVideo, @NonNull TextColorpickerView textColorPicker,
      @NonNull VirtualVideoView vvpVideo) {
    this.rootView = rootView;
    this.dblView = dblView;
    this.dragWord = dragWord;
    this.linearContainer = linearContainer;
    this.menufragment = menufragment;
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
  public static VemultitrackFragmentPipTextBaseLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackFragmentPipTextBaseLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root because attach is false; the addView below performs the
    // attach and needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.vemultitrack_fragment_pip_text_base_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackFragmentPipTextBaseLayoutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below when its view is missing.
    int id;
    missingId: {
      id = R.id.dbl_view;
      // Each assignment from findChildViewById carries an implicit cast to the declared type, so a
      // view of another class under dbl_view throws ClassCastException here rather than the
      // missing-view error.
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

      id = R.id.menufragment;
      LinearLayout menufragment = ViewBindings.findChildViewById(rootView, id);
      if (menufragment == null) {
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
      // vvp_video is the last check, so it appears in the error only when the six earlier lookups
      // all succeeded.
      VirtualVideoView vvpVideo = ViewBindings.findChildViewById(rootView, id);
      if (vvpVideo == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; the arguments follow the constructor's
      // parameter order.
      return new VemultitrackFragmentPipTextBaseLayoutBinding((LinearLayout) rootView, dblView,
          dragWord, linearContainer, menufragment, pflVideo, textColorPicker, vvpVideo);
    }
    // id holds the failed lookup's value: if pfl_video is missing, the first four views were found
    // and the message carries the resource name of R.id.pfl_video.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
