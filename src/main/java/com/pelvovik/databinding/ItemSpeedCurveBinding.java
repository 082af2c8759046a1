/*
 * Holds typed references to the views of the item_speed_curve layout: a LinearLayout root with a
 * ShapeableImageView, an inner LinearLayout and an ExtTextView. inflate creates the views and
 * passes the root to bind. bind finds the three children by id in order and throws a
 * NullPointerException naming the first one that is absent.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;
import com.alvaza.base.lib.ui.ExtTextView;

public final class ItemSpeedCurveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView ivIcon;

  @NonNull
  public final LinearLayout ivMask;

  @NonNull
  public final ExtTextView tvName;

  private ItemSpeedCurveBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView ivIcon, @NonNull LinearLayout ivMask,
      @NonNull ExtTextView tvName) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivMask = ivMask;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpeedCurveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpeedCurveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by the inflater itself; addView below attaches it, and
    // attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.item_speed_curve, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpeedCurveBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the lookup in progress, so breaking out leaves the failing id for
    // the error message after the block. Example: with iv_icon present and iv_mask absent, the
    // message names iv_mask.
    missingId: {
      id = R.id.iv_icon;
      ShapeableImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_mask;
      LinearLayout ivMask = ViewBindings.findChildViewById(rootView, id);
      if (ivMask == null) {
        break missingId;
      }

      id = R.id.tv_name;
      ExtTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Only reached once all three children were found; the root must be a LinearLayout or the
      // cast throws ClassCastException.
      return new ItemSpeedCurveBinding((LinearLayout) rootView, ivIcon, ivMask, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
