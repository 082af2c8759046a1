/*
 * Binds the vemultitrack_sub_shadow_layout tree, rooted at a LinearLayout, to four ExtSeekBar2
 * controls and four TextViews held in final fields. inflate loads the layout, attaches it on
 * request and then calls bind. bind resolves all eight children by id, seek bars first and text
 * views after. It creates the binding only when all eight are found, and otherwise throws a
 * NullPointerException naming the first missing id.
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

public final class VemultitrackSubShadowLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each of these four controls is found by id below the root, never taken from the root itself.
   */
  @NonNull
  public final ExtSeekBar2 barAlpha;

  @NonNull
  public final ExtSeekBar2 barAngle;

  @NonNull
  public final ExtSeekBar2 barDistance;

  @NonNull
  public final ExtSeekBar2 barRadius;

  @NonNull
  public final TextView tvAlpha;

  @NonNull
  public final TextView tvAngle;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvRadius;

  private VemultitrackSubShadowLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ExtSeekBar2 barAlpha, @NonNull ExtSeekBar2 barAngle,
      @NonNull ExtSeekBar2 barDistance, @NonNull ExtSeekBar2 barRadius,
      @NonNull TextView tvAlpha, @NonNull TextView tvAngle, @NonNull TextView tvDistance,
      @NonNull TextView tvRadius) {
    this.rootView = rootView;
    this.barAlpha = barAlpha;
    this.barAngle = barAngle;
    this.barDistance = barDistance;
    this.barRadius = barRadius;
    this.tvAlpha = tvAlpha;
    this.tvAngle = tvAngle;
    this.tvDistance = tvDistance;
    this.tvRadius = tvRadius;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackSubShadowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attaching; the caller places getRoot() in a
    // container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackSubShadowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never done by the inflater here; parent only supplies layout params, and the
    // explicit addView below requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.vemultitrack_sub_shadow_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackSubShadowLayoutBinding bind(@NonNull View rootView) {
    int id;
    // All four bars are checked before any TextView, so when several views are absent the earliest
    // in this order is reported; for example, with bar_radius and tv_alpha both missing, the
    // message names bar_radius.
    missingId: {
      id = R.id.bar_alpha;
      ExtSeekBar2 barAlpha = ViewBindings.findChildViewById(rootView, id);
      if (barAlpha == null) {
        break missingId;
      }

      id = R.id.bar_angle;
      ExtSeekBar2 barAngle = ViewBindings.findChildViewById(rootView, id);
      if (barAngle == null) {
        break missingId;
      }

      id = R.id.bar_distance;
      ExtSeekBar2 barDistance = ViewBindings.findChildViewById(rootView, id);
      if (barDistance == null) {
        break missingId;
      }

      id = R.id.bar_radius;
      ExtSeekBar2 barRadius = ViewBindings.findChildViewById(rootView, id);
      if (barRadius == null) {
        break missingId;
      }

      id = R.id.tv_alpha;
      TextView tvAlpha = ViewBindings.findChildViewById(rootView, id);
      if (tvAlpha == null) {
        break missingId;
      }

      id = R.id.tv_angle;
      TextView tvAngle = ViewBindings.findChildViewById(rootView, id);
      if (tvAngle == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_radius;
      TextView tvRadius = ViewBindings.findChildViewById(rootView, id);
      if (tvRadius == null) {
        break missingId;
      }

      // Cast after all lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new VemultitrackSubShadowLayoutBinding((LinearLayout) rootView, barAlpha, barAngle,
          barDistance, barRadius, tvAlpha, tvAngle, tvDistance, tvRadius);
    }
    // Turns the id held at the moment of the break into its resource name, so the exception text
    // names the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
