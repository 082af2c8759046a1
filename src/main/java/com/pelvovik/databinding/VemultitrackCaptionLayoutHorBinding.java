/*
 * Inflates or binds the vemultitrack_caption_layout_hor layout and exposes a word-kerning
 * ExtSeekBar3, three horizontal alignment ImageViews and ivNext under a ConstraintLayout root.
 * Both inflate overloads reach bind, which resolves the five children in order and builds the
 * instance only when all are present. The binding keeps no state beyond these final references.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExtSeekBar3;

public final class VemultitrackCaptionLayoutHorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ExtSeekBar3 barWordKerning;

  @NonNull
  public final ImageView ivAlignCenter;

  @NonNull
  public final ImageView ivAlignLeft;

  @NonNull
  public final ImageView ivAlignRight;

  @NonNull
  public final ImageView ivNext;

  private VemultitrackCaptionLayoutHorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExtSeekBar3 barWordKerning, @NonNull ImageView ivAlignCenter,
      @NonNull ImageView ivAlignLeft, @NonNull ImageView ivAlignRight, @NonNull ImageView ivNext) {
    this.rootView = rootView;
    this.barWordKerning = barWordKerning;
    this.ivAlignCenter = ivAlignCenter;
    this.ivAlignLeft = ivAlignLeft;
    this.ivAlignRight = ivAlignRight;
    this.ivNext = ivNext;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackCaptionLayoutHorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackCaptionLayoutHorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params because attachToRoot is false; addView runs
    // afterwards when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.vemultitrack_caption_layout_hor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup runs only if the previous one succeeded: if iv_align_left is absent,
   * iv_align_right and ivNext are never searched for, and the exception names iv_align_left.
   */
  @NonNull
  public static VemultitrackCaptionLayoutHorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.bar_wordKerning;
      ExtSeekBar3 barWordKerning = ViewBindings.findChildViewById(rootView, id);
      if (barWordKerning == null) {
        break missingId;
      }

      id = R.id.iv_align_center;
      ImageView ivAlignCenter = ViewBindings.findChildViewById(rootView, id);
      if (ivAlignCenter == null) {
        break missingId;
      }

      id = R.id.iv_align_left;
      ImageView ivAlignLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivAlignLeft == null) {
        break missingId;
      }

      id = R.id.iv_align_right;
      ImageView ivAlignRight = ViewBindings.findChildViewById(rootView, id);
      if (ivAlignRight == null) {
        break missingId;
      }

      id = R.id.ivNext;
      ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      return new VemultitrackCaptionLayoutHorBinding((ConstraintLayout) rootView, barWordKerning,
          ivAlignCenter, ivAlignLeft, ivAlignRight, ivNext);
    }
    // The id still holds the last one tried, which is the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
