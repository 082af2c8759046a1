/*
 * Holds typed references to the views of the vemultitrack_live_cut_mode_select_layout resource: a
 * LinearLayout root plus three RelativeLayouts, three ShapeableImageViews and three TextViews.
 * Callers either inflate the layout through inflate, which hands the new root to bind, or pass an
 * already inflated root straight to bind. bind resolves every child by ID before the constructor
 * runs, so a built instance never holds a null view, and every field stays fixed after
 * construction.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;

public final class VemultitrackLiveCutModeSelectLayoutBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the given view to LinearLayout only in its final return, so a
   * root of another type fails with ClassCastException after all nine lookups succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView ivBetter;

  @NonNull
  public final ShapeableImageView ivFaster;

  @NonNull
  public final ShapeableImageView ivQuality;

  @NonNull
  public final RelativeLayout llBetter;

  @NonNull
  public final RelativeLayout llFaster;

  @NonNull
  public final RelativeLayout llQuality;

  @NonNull
  public final TextView tvBetter;

  @NonNull
  public final TextView tvFaster;

  @NonNull
  public final TextView tvQuality;

  /**
   * Private, so instances come only from bind, which has already checked that each argument is
   * non-null.
   */
  private VemultitrackLiveCutModeSelectLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView ivBetter, @NonNull ShapeableImageView ivFaster,
      @NonNull ShapeableImageView ivQuality, @NonNull RelativeLayout llBetter,
      @NonNull RelativeLayout llFaster, @NonNull RelativeLayout llQuality,
      @NonNull TextView tvBetter, @NonNull TextView tvFaster, @NonNull TextView tvQuality) {
    this.rootView = rootView;
    this.ivBetter = ivBetter;
    this.ivFaster = ivFaster;
    this.ivQuality = ivQuality;
    this.llBetter = llBetter;
    this.llFaster = llFaster;
    this.llQuality = llQuality;
    this.tvBetter = tvBetter;
    this.tvFaster = tvFaster;
    this.tvQuality = tvQuality;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackLiveCutModeSelectLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflater has no container to build layout params for the root from
    // its XML attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackLiveCutModeSelectLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater, so the parent only supplies layout params and the
    // addView below is the one place the view joins it; parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.vemultitrack_live_cut_mode_select_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackLiveCutModeSelectLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID before looking it up, so breaking out of this block leaves id naming
    // the first missing view, and the later views are not searched.
    missingId: {
      id = R.id.iv_better;
      ShapeableImageView ivBetter = ViewBindings.findChildViewById(rootView, id);
      if (ivBetter == null) {
        break missingId;
      }

      id = R.id.iv_faster;
      ShapeableImageView ivFaster = ViewBindings.findChildViewById(rootView, id);
      if (ivFaster == null) {
        break missingId;
      }

      id = R.id.iv_quality;
      ShapeableImageView ivQuality = ViewBindings.findChildViewById(rootView, id);
      if (ivQuality == null) {
        break missingId;
      }

      id = R.id.llBetter;
      RelativeLayout llBetter = ViewBindings.findChildViewById(rootView, id);
      if (llBetter == null) {
        break missingId;
      }

      id = R.id.llFaster;
      RelativeLayout llFaster = ViewBindings.findChildViewById(rootView, id);
      if (llFaster == null) {
        break missingId;
      }

      id = R.id.llQuality;
      RelativeLayout llQuality = ViewBindings.findChildViewById(rootView, id);
      if (llQuality == null) {
        break missingId;
      }

      id = R.id.tvBetter;
      TextView tvBetter = ViewBindings.findChildViewById(rootView, id);
      if (tvBetter == null) {
        break missingId;
      }

      id = R.id.tvFaster;
      TextView tvFaster = ViewBindings.findChildViewById(rootView, id);
      if (tvFaster == null) {
        break missingId;
      }

      id = R.id.tvQuality;
      TextView tvQuality = ViewBindings.findChildViewById(rootView, id);
      if (tvQuality == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null views.
      return new VemultitrackLiveCutModeSelectLayoutBinding((LinearLayout) rootView, ivBetter,
          ivFaster, ivQuality, llBetter, llFaster, llQuality, tvBetter, tvFaster, tvQuality);
    }
    // Example: if iv_faster is absent, id still holds R.id.iv_faster, getResourceName yields a
    // name of the form package:id/iv_faster, and the exception message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
