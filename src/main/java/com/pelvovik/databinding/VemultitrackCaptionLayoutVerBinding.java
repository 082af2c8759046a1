/*
 * Inflates or binds the vemultitrack_caption_layout_ver layout and exposes a line-spacing
 * ExtSeekBar3, three vertical alignment ImageViews (down, middle, up) and ivNext under a
 * ConstraintLayout root. Both inflate overloads end in bind, which looks up the five children in
 * order and creates the instance only when every one is present. The same ivNext id is also looked
 * up by the horizontal and scroll caption bindings.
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

public final class VemultitrackCaptionLayoutVerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ExtSeekBar3 barLineSpacing;

  @NonNull
  public final ImageView ivAlignDown;

  @NonNull
  public final ImageView ivAlignMiddle;

  @NonNull
  public final ImageView ivAlignUp;

  @NonNull
  public final ImageView ivNext;

  private VemultitrackCaptionLayoutVerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExtSeekBar3 barLineSpacing, @NonNull ImageView ivAlignDown,
      @NonNull ImageView ivAlignMiddle, @NonNull ImageView ivAlignUp, @NonNull ImageView ivNext) {
    this.rootView = rootView;
    this.barLineSpacing = barLineSpacing;
    this.ivAlignDown = ivAlignDown;
    this.ivAlignMiddle = ivAlignMiddle;
    this.ivAlignUp = ivAlignUp;
    this.ivNext = ivNext;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackCaptionLayoutVerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackCaptionLayoutVerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView means the returned binding always
    // wraps the inflated root; a true attachToParent with a null parent cannot be satisfied.
    View root = inflater.inflate(R.layout.vemultitrack_caption_layout_ver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * barLineSpacing is looked up first and ivNext last; the first null skips the rest. For example,
   * if iv_align_middle is absent, iv_align_up and ivNext are not searched for, and the exception
   * names iv_align_middle. A non-ConstraintLayout root fails at the cast instead.
   */
  @NonNull
  public static VemultitrackCaptionLayoutVerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.bar_line_spacing;
      ExtSeekBar3 barLineSpacing = ViewBindings.findChildViewById(rootView, id);
      if (barLineSpacing == null) {
        break missingId;
      }

      id = R.id.iv_align_down;
      ImageView ivAlignDown = ViewBindings.findChildViewById(rootView, id);
      if (ivAlignDown == null) {
        break missingId;
      }

      id = R.id.iv_align_middle;
      ImageView ivAlignMiddle = ViewBindings.findChildViewById(rootView, id);
      if (ivAlignMiddle == null) {
        break missingId;
      }

      id = R.id.iv_align_up;
      ImageView ivAlignUp = ViewBindings.findChildViewById(rootView, id);
      if (ivAlignUp == null) {
        break missingId;
      }

      id = R.id.ivNext;
      ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      return new VemultitrackCaptionLayoutVerBinding((ConstraintLayout) rootView, barLineSpacing,
          ivAlignDown, ivAlignMiddle, ivAlignUp, ivNext);
    }
    // The id still holds the value of the lookup that failed, so the name reported is that view's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
