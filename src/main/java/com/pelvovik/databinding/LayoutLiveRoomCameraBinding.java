/*
 * Binds the inflated layout_live_room_camera tree, whose root is a PreviewFrameLayout, to typed
 * fields. inflate builds the tree and passes it to bind, which needs one child, cameraParent, and
 * otherwise reuses the root. cameraPreview and getRoot return the same object.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.alvaza.base.lib.ui.PreviewFrameLayout;

public final class LayoutLiveRoomCameraBinding implements ViewBinding {
  @NonNull
  private final PreviewFrameLayout rootView;

  @NonNull
  public final RelativeLayout cameraParent;

  @NonNull
  public final PreviewFrameLayout cameraPreview;

  private LayoutLiveRoomCameraBinding(@NonNull PreviewFrameLayout rootView,
      @NonNull RelativeLayout cameraParent, @NonNull PreviewFrameLayout cameraPreview) {
    this.rootView = rootView;
    this.cameraParent = cameraParent;
    this.cameraPreview = cameraPreview;
  }

  @Override
  @NonNull
  public PreviewFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveRoomCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveRoomCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when it is given, but the view is attached only by addView
    // below; attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.layout_live_room_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLiveRoomCameraBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.cameraParent;
      // The generic result is cast to RelativeLayout at this assignment, so a view with this id
      // but another type throws ClassCastException.
      RelativeLayout cameraParent = ViewBindings.findChildViewById(rootView, id);
      if (cameraParent == null) {
        break missingId;
      }

      // No lookup here: the root is reused, and a root of another type fails with
      // ClassCastException.
      PreviewFrameLayout cameraPreview = (PreviewFrameLayout) rootView;

      return new LayoutLiveRoomCameraBinding((PreviewFrameLayout) rootView, cameraParent,
          cameraPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
