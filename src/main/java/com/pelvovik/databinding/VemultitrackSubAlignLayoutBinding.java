/*
 * Holds typed references to the views of the vemultitrack_sub_align_layout resource: six alignment
 * ImageViews and two ExtSeekBar3 sliders with their TextView labels, all under a LinearLayout
 * root. Callers either inflate the layout through one of the two inflate methods or pass an
 * already inflated view to bind. Both inflate methods end in bind, which looks up every child ID
 * in a fixed order and only then calls the private constructor. The fields are final and set once,
 * so a binding keeps pointing at the tree it was built from.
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
import com.pelvovik.ui.ExtSeekBar3;

public final class VemultitrackSubAlignLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExtSeekBar3 barLineSpacing;

  @NonNull
  public final ExtSeekBar3 barWordKerning;

  @NonNull
  public final ImageView ivAlignCenter;

  @NonNull
  public final ImageView ivAlignDown;

  @NonNull
  public final ImageView ivAlignLeft;

  @NonNull
  public final ImageView ivAlignMiddle;

  @NonNull
  public final ImageView ivAlignRight;

  @NonNull
  public final ImageView ivAlignUp;

  @NonNull
  public final TextView tvLineSpacing;

  @NonNull
  public final TextView tvWordKerning;

  /**
   * Private, so instances come only from bind, and only after every argument has been found
   * non-null.
   */
  private VemultitrackSubAlignLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ExtSeekBar3 barLineSpacing, @NonNull ExtSeekBar3 barWordKerning,
      @NonNull ImageView ivAlignCenter, @NonNull ImageView ivAlignDown,
      @NonNull ImageView ivAlignLeft, @NonNull ImageView ivAlignMiddle,
      @NonNull ImageView ivAlignRight, @NonNull ImageView ivAlignUp,
      @NonNull TextView tvLineSpacing, @NonNull TextView tvWordKerning) {
    this.rootView = rootView;
    this.barLineSpacing = barLineSpacing;
    this.barWordKerning = barWordKerning;
    this.ivAlignCenter = ivAlignCenter;
    this.ivAlignDown = ivAlignDown;
    this.ivAlignLeft = ivAlignLeft;
    this.ivAlignMiddle = ivAlignMiddle;
    this.ivAlignRight = ivAlignRight;
    this.ivAlignUp = ivAlignUp;
    this.tvLineSpacing = tvLineSpacing;
    this.tvWordKerning = tvWordKerning;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackSubAlignLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackSubAlignLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. With attach set to true it would return the
    // parent instead of the new root, and bind needs the new root. The parent is still passed so
    // the root's layout params are generated for that container.
    View root = inflater.inflate(R.layout.vemultitrack_sub_align_layout, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true. The view added here is the
      // same object that bind wraps.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackSubAlignLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Each step writes the ID into id before the lookup. So when a lookup returns null and the
    // break leaves the block, id still names the missing view. Example: if bar_line_spacing and
    // bar_wordKerning are found but iv_align_center is not, the break happens with id equal to
    // R.id.iv_align_center, and none of the later IDs are tried.
    missingId: {
      id = R.id.bar_line_spacing;
      ExtSeekBar3 barLineSpacing = ViewBindings.findChildViewById(rootView, id);
      if (barLineSpacing == null) {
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

      id = R.id.iv_align_down;
      ImageView ivAlignDown = ViewBindings.findChildViewById(rootView, id);
      if (ivAlignDown == null) {
        break missingId;
      }

      id = R.id.iv_align_left;
      ImageView ivAlignLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivAlignLeft == null) {
        break missingId;
      }

      id = R.id.iv_align_middle;
      ImageView ivAlignMiddle = ViewBindings.findChildViewById(rootView, id);
      if (ivAlignMiddle == null) {
        break missingId;
      }

      id = R.id.iv_align_right;
      ImageView ivAlignRight = ViewBindings.findChildViewById(rootView, id);
      if (ivAlignRight == null) {
        break missingId;
      }

      id = R.id.iv_align_up;
      ImageView ivAlignUp = ViewBindings.findChildViewById(rootView, id);
      if (ivAlignUp == null) {
        break missingId;
      }

      id = R.id.tv_line_spacing;
      TextView tvLineSpacing = ViewBindings.findChildViewById(rootView, id);
      if (tvLineSpacing == null) {
        break missingId;
      }

      id = R.id.tv_wordKerning;
      TextView tvWordKerning = ViewBindings.findChildViewById(rootView, id);
      if (tvWordKerning == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeeded. The cast assumes the layout's root element
      // is a LinearLayout and throws ClassCastException otherwise.
      return new VemultitrackSubAlignLayoutBinding((LinearLayout) rootView, barLineSpacing,
          barWordKerning, ivAlignCenter, ivAlignDown, ivAlignLeft, ivAlignMiddle, ivAlignRight,
          ivAlignUp, tvLineSpacing, tvWordKerning);
    }
    // Turns the numeric ID into its full resource name, in package:id/name form, so the exception
    // message names the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
