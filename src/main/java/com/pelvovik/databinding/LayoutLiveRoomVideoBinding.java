/*
 * Binds the inflated layout_live_room_video tree to typed fields for its seven required children,
 * under a RelativeLayout root. inflate builds the tree and passes it to bind. bind checks the
 * children one at a time, in the same order as the fields, and stops at the first one missing.
 * Only a tree in which all seven are found yields an instance.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ColorpickerView;
import com.pelvovik.ui.edit.EditDragMediaView;
import com.pelvovik.ui.edit.EditDragView;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;

public final class LayoutLiveRoomVideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ColorpickerView colorPicker;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final EditDragMediaView dragMedia;

  @NonNull
  public final EditDragView dragView;

  @NonNull
  public final ImageView ivCameraLoading;

  @NonNull
  public final PreviewFrameLayout pflVideo;

  @NonNull
  public final VirtualVideoView vvpVideo;

  /**
   * Private, so instances come only from bind, where each argument has passed its null check.
   */
  private LayoutLiveRoomVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull ColorpickerView colorPicker, @NonNull FrameLayout container,
      @NonNull EditDragMediaView dragMedia, @NonNull EditDragView dragView,
      @NonNull ImageView ivCameraLoading, @NonNull PreviewFrameLayout pflVideo,
      @NonNull VirtualVideoView vvpVideo) {
    this.rootView = rootView;
    this.colorPicker = colorPicker;
    this.container = container;
    this.dragMedia = dragMedia;
    this.dragView = dragView;
    this.ivCameraLoading = ivCameraLoading;
    this.pflVideo = pflVideo;
    this.vvpVideo = vvpVideo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveRoomVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveRoomVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, supplies layout params only; attaching waits for addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_live_room_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLiveRoomVideoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.color_picker;
      // Each lookup casts to the declared type at assignment, so a view with the right id but
      // another class throws ClassCastException rather than returning null.
      ColorpickerView colorPicker = ViewBindings.findChildViewById(rootView, id);
      if (colorPicker == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.dragMedia;
      EditDragMediaView dragMedia = ViewBindings.findChildViewById(rootView, id);
      if (dragMedia == null) {
        break missingId;
      }

      id = R.id.dragView;
      EditDragView dragView = ViewBindings.findChildViewById(rootView, id);
      if (dragView == null) {
        break missingId;
      }

      id = R.id.ivCameraLoading;
      ImageView ivCameraLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraLoading == null) {
        break missingId;
      }

      // Example: a tree missing pfl_video but holding everything else breaks out here, and
      // vvp_video is never looked up.
      id = R.id.pfl_video;
      PreviewFrameLayout pflVideo = ViewBindings.findChildViewById(rootView, id);
      if (pflVideo == null) {
        break missingId;
      }

      id = R.id.vvp_video;
      VirtualVideoView vvpVideo = ViewBindings.findChildViewById(rootView, id);
      if (vvpVideo == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only at this point, after all lookups; any other root
      // type throws ClassCastException here.
      return new LayoutLiveRoomVideoBinding((RelativeLayout) rootView, colorPicker, container,
          dragMedia, dragView, ivCameraLoading, pflVideo, vvpVideo);
    }
    // id still holds the resource of the failed lookup, so the message names exactly that view by
    // its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
