/*
 * Inflates or binds the vemultitrack_caption_layout_scroll layout and exposes three ExtSeekBar3
 * controls (line count, line padding, word kerning), three alignment ImageViews and ivNext under a
 * ConstraintLayout root. Its lookup ids include every id that VemultitrackCaptionLayoutHorBinding
 * looks up, plus bar_line_num and bar_line_padding. Both inflate overloads reach bind, and bind
 * builds the instance only after all seven children are found.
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

public final class VemultitrackCaptionLayoutScrollBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ExtSeekBar3 barLineNum;

  @NonNull
  public final ExtSeekBar3 barLinePadding;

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

  private VemultitrackCaptionLayoutScrollBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExtSeekBar3 barLineNum, @NonNull ExtSeekBar3 barLinePadding,
      @NonNull ExtSeekBar3 barWordKerning, @NonNull ImageView ivAlignCenter,
      @NonNull ImageView ivAlignLeft, @NonNull ImageView ivAlignRight, @NonNull ImageView ivNext) {
    this.rootView = rootView;
    this.barLineNum = barLineNum;
    this.barLinePadding = barLinePadding;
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
  public static VemultitrackCaptionLayoutScrollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackCaptionLayoutScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the parent only provides layout params; the root is added
    // afterwards when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.vemultitrack_caption_layout_scroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Seven ordered lookups: the three seek bars, then the align icons, then ivNext. The first null
   * ends the search, so if bar_line_padding is absent the remaining five ids are not checked and
   * the exception names bar_line_padding.
   */
  @NonNull
  public static VemultitrackCaptionLayoutScrollBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.bar_line_num;
      ExtSeekBar3 barLineNum = ViewBindings.findChildViewById(rootView, id);
      if (barLineNum == null) {
        break missingId;
      }

      id = R.id.bar_line_padding;
      ExtSeekBar3 barLinePadding = ViewBindings.findChildViewById(rootView, id);
      if (barLinePadding == null) {
        break missingId;
      }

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

      return new VemultitrackCaptionLayoutScrollBinding((ConstraintLayout) rootView, barLineNum,
          barLinePadding, barWordKerning, ivAlignCenter, ivAlignLeft, ivAlignRight, ivNext);
    }
    // The exception message uses the full resource name of the id that failed, not its integer
    // value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
