/*
 * Binds the inflated layout_recorder_menu tree, whose root is a LinearLayout, to typed fields for
 * three required children. inflate builds the tree and passes it to bind. bind checks iv_reset,
 * iv_sure and seekbar in that order and builds the holder only if all three are found; otherwise
 * it throws, naming the first one missing.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExtSeekBar2;

public final class LayoutRecorderMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivReset;

  @NonNull
  public final ImageView ivSure;

  @NonNull
  public final ExtSeekBar2 seekbar;

  private LayoutRecorderMenuBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivReset,
      @NonNull ImageView ivSure, @NonNull ExtSeekBar2 seekbar) {
    this.rootView = rootView;
    this.ivReset = ivReset;
    this.ivSure = ivSure;
    this.seekbar = seekbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecorderMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecorderMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params; the view is added by addView below, which
    // needs a non-null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.layout_recorder_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecorderMenuBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.iv_reset;
      ImageView ivReset = ViewBindings.findChildViewById(rootView, id);
      if (ivReset == null) {
        break missingId;
      }

      id = R.id.iv_sure;
      ImageView ivSure = ViewBindings.findChildViewById(rootView, id);
      if (ivSure == null) {
        break missingId;
      }

      id = R.id.seekbar;
      // The result is cast to ExtSeekBar2 on assignment, so a view with this id but another class
      // throws ClassCastException instead of reaching the null check.
      ExtSeekBar2 seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      // The root cast happens last, so a non-LinearLayout root is reported only after all three
      // children are found.
      return new LayoutRecorderMenuBinding((LinearLayout) rootView, ivReset, ivSure, seekbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
