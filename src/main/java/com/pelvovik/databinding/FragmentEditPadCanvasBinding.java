/*
 * Wraps one inflated copy of the fragment_edit_pad_canvas layout and exposes its root plus 19
 * descendant views as typed, non-null fields. A caller either hands a LayoutInflater to inflate,
 * which builds the tree and passes it on to bind, or passes an existing tree straight to bind.
 * bind looks each view up by id beneath the root in a fixed order and reaches the private
 * constructor only when all 19 were found, so a partly filled instance never exists. Each call
 * returns a new instance; nothing is cached.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;
import com.pelvovik.ui.ColorDragView;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.StrawColorView;

/**
 * Every field is final and set once by the private constructor, so an instance stays tied to the
 * tree it was built from and must be rebuilt for a new tree.
 */
public final class FragmentEditPadCanvasBinding implements ViewBinding {
  /**
   * Holds the same object that was passed to bind, narrowed to RelativeLayout, and is read only
   * through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each view field is non-null because bind throws before construction if any lookup returns
   * null.
   */
  @NonNull
  public final ShapeableImageView blur1;

  @NonNull
  public final ShapeableImageView blur2;

  @NonNull
  public final ShapeableImageView blur3;

  @NonNull
  public final ShapeableImageView blur4;

  @NonNull
  public final ShapeableImageView blurNone;

  @NonNull
  public final TextView btnApplyAll;

  @NonNull
  public final ImageView btnBlurNone;

  @NonNull
  public final ImageView btnColorNone;

  @NonNull
  public final ColorDragView color;

  @NonNull
  public final ImageView colorStraw;

  @NonNull
  public final ImageView colorSwatches;

  @NonNull
  public final HorizontalScrollView hsvColor;

  @NonNull
  public final LinearLayout llBlur;

  @NonNull
  public final LinearLayout llColor;

  @NonNull
  public final LinearLayout llColorSelect;

  @NonNull
  public final RelativeLayout rlStyle;

  @NonNull
  public final RecyclerView rvStyle;

  @NonNull
  public final ExtSeekBar2 sbBlur;

  @NonNull
  public final StrawColorView starawColor;

  /**
   * Private, so bind is the only caller, and bind has already checked every argument for null.
   */
  private FragmentEditPadCanvasBinding(@NonNull RelativeLayout rootView,
      @NonNull ShapeableImageView blur1, @NonNull ShapeableImageView blur2,
      @NonNull ShapeableImageView blur3, @NonNull ShapeableImageView blur4,
      @NonNull ShapeableImageView blurNone, @NonNull TextView btnApplyAll,
      @NonNull ImageView btnBlurNone, @NonNull ImageView btnColorNone, @NonNull ColorDragView color,
      @NonNull ImageView colorStraw, @NonNull ImageView colorSwatches,
      @NonNull HorizontalScrollView hsvColor, @NonNull LinearLayout llBlur,
      @NonNull LinearLayout llColor, @NonNull LinearLayout llColorSelect,
      @NonNull RelativeLayout rlStyle, @NonNull RecyclerView rvStyle, @NonNull ExtSeekBar2 sbBlur,
      @NonNull StrawColorView starawColor) {
    this.rootView = rootView;
    this.blur1 = blur1;
    this.blur2 = blur2;
    this.blur3 = blur3;
    this.blur4 = blur4;
    this.blurNone = blurNone;
    this.btnApplyAll = btnApplyAll;
    this.btnBlurNone = btnBlurNone;
    this.btnColorNone = btnColorNone;
    this.color = color;
    this.colorStraw = colorStraw;
    this.colorSwatches = colorSwatches;
    this.hsvColor = hsvColor;
    this.llBlur = llBlur;
    this.llColor = llColor;
    this.llColorSelect = llColorSelect;
    this.rlStyle = rlStyle;
    this.rvStyle = rvStyle;
    this.sbBlur = sbBlur;
    this.starawColor = starawColor;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returning the narrowed type lets callers use RelativeLayout methods without a cast.
    return rootView;
  }

  @NonNull
  public static FragmentEditPadCanvasBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditPadCanvasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false: the parent only supplies layout params, and attaching is done
    // by hand below, so bind receives the inflated root rather than the parent that inflating with
    // attachment would return.
    View root = inflater.inflate(R.layout.fragment_edit_pad_canvas, parent, false);
    // If attachToParent is true while parent is null, the next line throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditPadCanvasBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that after a break it still holds the id whose lookup
    // failed.
    int id;
    // Any failed lookup breaks out of this block to the error path, skipping the remaining lookups
    // and the constructor.
    missingId: {
      // Lookups stop at the first miss, so only one absent id is reported even when several are
      // absent; a view with this id but another class ends in ClassCastException instead.
      id = R.id.blur1;
      ShapeableImageView blur1 = ViewBindings.findChildViewById(rootView, id);
      if (blur1 == null) {
        break missingId;
      }

      id = R.id.blur2;
      ShapeableImageView blur2 = ViewBindings.findChildViewById(rootView, id);
      if (blur2 == null) {
        break missingId;
      }

      id = R.id.blur3;
      ShapeableImageView blur3 = ViewBindings.findChildViewById(rootView, id);
      if (blur3 == null) {
        break missingId;
      }

      id = R.id.blur4;
      ShapeableImageView blur4 = ViewBindings.findChildViewById(rootView, id);
      if (blur4 == null) {
        break missingId;
      }

      id = R.id.blurNone;
      ShapeableImageView blurNone = ViewBindings.findChildViewById(rootView, id);
      if (blurNone == null) {
        break missingId;
      }

      id = R.id.btnApplyAll;
      TextView btnApplyAll = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyAll == null) {
        break missingId;
      }

      id = R.id.btn_blur_none;
      ImageView btnBlurNone = ViewBindings.findChildViewById(rootView, id);
      if (btnBlurNone == null) {
        break missingId;
      }

      id = R.id.btn_color_none;
      ImageView btnColorNone = ViewBindings.findChildViewById(rootView, id);
      if (btnColorNone == null) {
        break missingId;
      }

      id = R.id.color;
      ColorDragView color = ViewBindings.findChildViewById(rootView, id);
      if (color == null) {
        break missingId;
      }

      id = R.id.color_straw;
      ImageView colorStraw = ViewBindings.findChildViewById(rootView, id);
      if (colorStraw == null) {
        break missingId;
      }

      id = R.id.color_swatches;
      ImageView colorSwatches = ViewBindings.findChildViewById(rootView, id);
      if (colorSwatches == null) {
        break missingId;
      }

      id = R.id.hsv_color;
      HorizontalScrollView hsvColor = ViewBindings.findChildViewById(rootView, id);
      if (hsvColor == null) {
        break missingId;
      }

      id = R.id.ll_blur;
      LinearLayout llBlur = ViewBindings.findChildViewById(rootView, id);
      if (llBlur == null) {
        break missingId;
      }

      id = R.id.ll_color;
      LinearLayout llColor = ViewBindings.findChildViewById(rootView, id);
      if (llColor == null) {
        break missingId;
      }

      id = R.id.ll_color_select;
      LinearLayout llColorSelect = ViewBindings.findChildViewById(rootView, id);
      if (llColorSelect == null) {
        break missingId;
      }

      id = R.id.rl_style;
      RelativeLayout rlStyle = ViewBindings.findChildViewById(rootView, id);
      if (rlStyle == null) {
        break missingId;
      }

      id = R.id.rv_style;
      RecyclerView rvStyle = ViewBindings.findChildViewById(rootView, id);
      if (rvStyle == null) {
        break missingId;
      }

      id = R.id.sb_blur;
      ExtSeekBar2 sbBlur = ViewBindings.findChildViewById(rootView, id);
      if (sbBlur == null) {
        break missingId;
      }

      id = R.id.staraw_color;
      StrawColorView starawColor = ViewBindings.findChildViewById(rootView, id);
      if (starawColor == null) {
        break missingId;
      }

      // This cast runs only after all lookups succeed; a root that is not a RelativeLayout fails
      // here with ClassCastException.
      return new FragmentEditPadCanvasBinding((RelativeLayout) rootView, blur1, blur2, blur3, blur4,
          blurNone, btnApplyAll, btnBlurNone, btnColorNone, color, colorStraw, colorSwatches,
          hsvColor, llBlur, llColor, llColorSelect, rlStyle, rvStyle, sbBlur, starawColor);
    }
    // If blur1 and blur2 exist but blur3 does not, id still equals R.id.blur3, and getResourceName
    // gives its full package:id/blur3 name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
