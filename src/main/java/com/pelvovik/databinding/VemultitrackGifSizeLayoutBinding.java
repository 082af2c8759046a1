/*
 * Binds the vemultitrack_gif_size_layout layout, whose root is a LinearLayout holding two
 * ImageViews, two ListSeekBarView controls and a TextView. inflate builds the tree and passes the
 * root to bind, which finds all five children by ID in order and builds the binding only when none
 * is missing.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.edit.ListSeekBarView;

public final class VemultitrackGifSizeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnConfigCancel;

  @NonNull
  public final ImageView btnConfigSure;

  /**
   * The two fields of type ListSeekBarView differ only by ID, lsb_fps and lsb_size. Swapping those
   * IDs in the layout would swap the fields here with no error.
   */
  @NonNull
  public final ListSeekBarView lsbFps;

  @NonNull
  public final ListSeekBarView lsbSize;

  @NonNull
  public final TextView tvSize;

  private VemultitrackGifSizeLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnConfigCancel, @NonNull ImageView btnConfigSure,
      @NonNull ListSeekBarView lsbFps, @NonNull ListSeekBarView lsbSize, @NonNull TextView tvSize) {
    this.rootView = rootView;
    this.btnConfigCancel = btnConfigCancel;
    this.btnConfigSure = btnConfigSure;
    this.lsbFps = lsbFps;
    this.lsbSize = lsbSize;
    this.tvSize = tvSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackGifSizeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackGifSizeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the returned view is the LinearLayout root. A true
    // attachToParent then requires a non-null parent.
    View root = inflater.inflate(R.layout.vemultitrack_gif_size_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackGifSizeLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Any break jumps to the message lines below, with id left at the lookup that failed.
    missingId: {
      id = R.id.btnConfigCancel;
      ImageView btnConfigCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnConfigCancel == null) {
        break missingId;
      }

      id = R.id.btnConfigSure;
      ImageView btnConfigSure = ViewBindings.findChildViewById(rootView, id);
      if (btnConfigSure == null) {
        break missingId;
      }

      id = R.id.lsb_fps;
      ListSeekBarView lsbFps = ViewBindings.findChildViewById(rootView, id);
      if (lsbFps == null) {
        break missingId;
      }

      id = R.id.lsb_size;
      ListSeekBarView lsbSize = ViewBindings.findChildViewById(rootView, id);
      if (lsbSize == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      // Reached only after all five lookups; rootView must itself be a LinearLayout, or this cast
      // throws ClassCastException.
      return new VemultitrackGifSizeLayoutBinding((LinearLayout) rootView, btnConfigCancel,
          btnConfigSure, lsbFps, lsbSize, tvSize);
    }
    // For a missing tv_size, getResourceName yields its full resource name, which the message
    // appends.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
