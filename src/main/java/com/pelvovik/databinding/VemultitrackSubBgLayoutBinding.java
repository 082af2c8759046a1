/*
 * Binds the vemultitrack_sub_bg_layout resource, a LinearLayout root holding three
 * ShapeableImageView choices: rbBGNone, rbBGParagraph and rbBWhole. Inflating and binding follow
 * one path: both inflate overloads build the tree and call bind. bind finds the three IDs in
 * declaration order and fails on the first one absent.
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

public final class VemultitrackSubBgLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView rbBGNone;

  @NonNull
  public final ShapeableImageView rbBGParagraph;

  @NonNull
  public final ShapeableImageView rbBWhole;

  /**
   * Private, so a binding only ever holds views that bind has already checked for null.
   */
  private VemultitrackSubBgLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView rbBGNone, @NonNull ShapeableImageView rbBGParagraph,
      @NonNull ShapeableImageView rbBWhole) {
    this.rootView = rootView;
    this.rbBGNone = rbBGNone;
    this.rbBGParagraph = rbBGParagraph;
    this.rbBWhole = rbBWhole;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackSubBgLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false. A null parent with attachToParent true would reach
    // parent.addView and fail.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackSubBgLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here, so the inflater returns the new root itself. Attaching happens
    // afterwards, by hand.
    View root = inflater.inflate(R.layout.vemultitrack_sub_bg_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackSubBgLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // id is updated before each lookup, so after a break it identifies exactly which of the three
    // views was missing.
    missingId: {
      id = R.id.rbBGNone;
      ShapeableImageView rbBGNone = ViewBindings.findChildViewById(rootView, id);
      if (rbBGNone == null) {
        break missingId;
      }

      id = R.id.rbBGParagraph;
      ShapeableImageView rbBGParagraph = ViewBindings.findChildViewById(rootView, id);
      if (rbBGParagraph == null) {
        break missingId;
      }

      id = R.id.rbBWhole;
      ShapeableImageView rbBWhole = ViewBindings.findChildViewById(rootView, id);
      if (rbBWhole == null) {
        break missingId;
      }

      // Only reached once all three views exist. The root must be a LinearLayout for the cast to
      // succeed.
      return new VemultitrackSubBgLayoutBinding((LinearLayout) rootView, rbBGNone, rbBGParagraph,
          rbBWhole);
    }
    // The message is built from the resource name of the missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
