/*
 * Binds the vemultitrack_sub_stroke_layout tree, rooted at a LinearLayout, to one ExtSeekBar2 and
 * one TextView. inflate optionally attaches the tree and then calls bind, which requires both
 * children and throws NullPointerException naming the first one missing.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExtSeekBar2;

public final class VemultitrackSubStrokeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExtSeekBar2 seekbar;

  @NonNull
  public final TextView tvBarValue;

  private VemultitrackSubStrokeLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ExtSeekBar2 seekbar, @NonNull TextView tvBarValue) {
    this.rootView = rootView;
    this.seekbar = seekbar;
    this.tvBarValue = tvBarValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackSubStrokeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackSubStrokeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only shapes layout params, and the addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.vemultitrack_sub_stroke_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackSubStrokeLayoutBinding bind(@NonNull View rootView) {
    int id;
    // seekbar is checked first, so if both views are absent the message names seekbar, not
    // tv_bar_value.
    missingId: {
      id = R.id.seekbar;
      ExtSeekBar2 seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.tv_bar_value;
      TextView tvBarValue = ViewBindings.findChildViewById(rootView, id);
      if (tvBarValue == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a LinearLayout.
      return new VemultitrackSubStrokeLayoutBinding((LinearLayout) rootView, seekbar, tvBarValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
