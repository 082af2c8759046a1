/*
 * Binds the vemultitrack_fragment_caption_ktv_layout layout: a ConstraintLayout root with eighteen
 * required child views held in final fields. Several come in pairs whose second id ends in 1 or 2,
 * such as color and color1, or ll_color and ll_color2. Each member of a pair is looked up under
 * its own id, so both must exist. inflate creates the tree and hands it to bind, which checks the
 * ids in declaration order. bind then builds the binding through the private constructor, or
 * throws for the first id it cannot find.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ColorDragView;
import com.pelvovik.ui.StrawColorView;

public final class VemultitrackFragmentCaptionKtvLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field names follow the ids with underscores dropped and the next letter capitalised, so
   * btn_color_none becomes btnColorNone; ids without underscores, such as btnSure, keep their
   * form.
   */
  @NonNull
  public final ImageView btnColorNone;

  @NonNull
  public final ImageView btnSure;

  /**
   * color and color1 share the ColorDragView type, so only their ids distinguish them; exchanging
   * the two ids in the layout would still bind without error.
   */
  @NonNull
  public final ColorDragView color;

  @NonNull
  public final ColorDragView color1;

  @NonNull
  public final ImageView colorStraw;

  @NonNull
  public final ImageView colorStraw1;

  @NonNull
  public final ImageView colorSwatches;

  @NonNull
  public final ImageView colorSwatches1;

  @NonNull
  public final LinearLayout llColor;

  @NonNull
  public final LinearLayout llColor2;

  @NonNull
  public final LinearLayout llColorSelect;

  @NonNull
  public final LinearLayout llColorSelect1;

  /**
   * Each of the four radio buttons is a separate field found by its own id. The binding itself
   * sets no checked state and does not link them.
   */
  @NonNull
  public final RadioButton rbKtvColor;

  @NonNull
  public final RadioButton rbKtvStroke;

  @NonNull
  public final RadioButton rbStroke;

  @NonNull
  public final RadioButton rbText;

  /**
   * Declared as StrawColorView. If another view class sits under staraw_color, the lookup's result
   * fails the cast in bind with ClassCastException.
   */
  @NonNull
  public final StrawColorView starawColor;

  @NonNull
  public final StrawColorView starawColor1;

  /**
   * Private; bind is the only caller and passes views already checked for null, in the same order
   * as the fields.
   */
  private VemultitrackFragmentCaptionKtvLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnColorNone, @NonNull ImageView btnSure, @NonNull ColorDragView color,
      @NonNull ColorDragView color1, @NonNull ImageView colorStraw,
      @NonNull ImageView colorStraw1, @NonNull ImageView colorSwatches,
      @NonNull ImageView colorSwatches1, @NonNull LinearLayout llColor,
      @NonNull LinearLayout llColor2, @NonNull LinearLayout llColorSelect,
      @NonNull LinearLayout llColorSelect1, @NonNull RadioButton rbKtvColor,
      @NonNull RadioButton rbKtvStroke, @NonNull RadioButton rbStroke, @NonNull RadioButton rbText,
      @NonNull StrawColorView starawColor, @NonNull StrawColorView starawColor1) {
    this.rootView = rootView;
    this.btnColorNone = btnColorNone;
    this.btnSure = btnSure;
    this.color = color;
    this.color1 = color1;
    this.colorStraw = colorStraw;
    this.colorStraw1 = colorStraw1;
    this.colorSwatches = colorSwatches;
    this.colorSwatches1 = colorSwatches1;
    this.llColor = llColor;
    this.llColor2 = llColor2;
    this.llColorSelect = llColorSelect;
    this.llColorSelect1 = llColorSelect1;
    this.rbKtvColor = rbKtvColor;
    this.rbKtvStroke = rbKtvStroke;
    this.rbStroke = rbStroke;
    this.rbText = rbText;
    this.starawColor = starawColor;
    this.starawColor1 = starawColor1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackFragmentCaptionKtvLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attachment; the root's layout params stay unresolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackFragmentCaptionKtvLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater returning the layout root instead of parent, so bind sees
    // the tree it expects.
    View root = inflater.inflate(R.layout.vemultitrack_fragment_caption_ktv_layout, parent, false);
    // A true flag with a null parent fails at addView, so callers attaching must supply the
    // container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackFragmentCaptionKtvLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Eighteen lookups follow field order. If both color_straw1 and rbText were missing, only
      // color_straw1 would be reported, because the first miss ends the block.
      id = R.id.btn_color_none;
      ImageView btnColorNone = ViewBindings.findChildViewById(rootView, id);
      if (btnColorNone == null) {
        break missingId;
      }

      id = R.id.btnSure;
      ImageView btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.color;
      ColorDragView color = ViewBindings.findChildViewById(rootView, id);
      if (color == null) {
        break missingId;
      }

      id = R.id.color1;
      ColorDragView color1 = ViewBindings.findChildViewById(rootView, id);
      if (color1 == null) {
        break missingId;
      }

      id = R.id.color_straw;
      ImageView colorStraw = ViewBindings.findChildViewById(rootView, id);
      if (colorStraw == null) {
        break missingId;
      }

      id = R.id.color_straw1;
      ImageView colorStraw1 = ViewBindings.findChildViewById(rootView, id);
      if (colorStraw1 == null) {
        break missingId;
      }

      id = R.id.color_swatches;
      ImageView colorSwatches = ViewBindings.findChildViewById(rootView, id);
      if (colorSwatches == null) {
        break missingId;
      }

      id = R.id.color_swatches1;
      ImageView colorSwatches1 = ViewBindings.findChildViewById(rootView, id);
      if (colorSwatches1 == null) {
        break missingId;
      }

      id = R.id.ll_color;
      LinearLayout llColor = ViewBindings.findChildViewById(rootView, id);
      if (llColor == null) {
        break missingId;
      }

      id = R.id.ll_color2;
      LinearLayout llColor2 = ViewBindings.findChildViewById(rootView, id);
      if (llColor2 == null) {
        break missingId;
      }

      id = R.id.ll_color_select;
      LinearLayout llColorSelect = ViewBindings.findChildViewById(rootView, id);
      if (llColorSelect == null) {
        break missingId;
      }

      id = R.id.ll_color_select1;
      LinearLayout llColorSelect1 = ViewBindings.findChildViewById(rootView, id);
      if (llColorSelect1 == null) {
        break missingId;
      }

      id = R.id.rbKtvColor;
      RadioButton rbKtvColor = ViewBindings.findChildViewById(rootView, id);
      if (rbKtvColor == null) {
        break missingId;
      }

      id = R.id.rbKtvStroke;
      RadioButton rbKtvStroke = ViewBindings.findChildViewById(rootView, id);
      if (rbKtvStroke == null) {
        break missingId;
      }

      id = R.id.rbStroke;
      RadioButton rbStroke = ViewBindings.findChildViewById(rootView, id);
      if (rbStroke == null) {
        break missingId;
      }

      id = R.id.rbText;
      RadioButton rbText = ViewBindings.findChildViewById(rootView, id);
      if (rbText == null) {
        break missingId;
      }

      id = R.id.staraw_color;
      StrawColorView starawColor = ViewBindings.findChildViewById(rootView, id);
      if (starawColor == null) {
        break missingId;
      }

      id = R.id.staraw_color1;
      StrawColorView starawColor1 = ViewBindings.findChildViewById(rootView, id);
      if (starawColor1 == null) {
        break missingId;
      }

      // Reached only after every lookup returned non-null; the cast needs the layout root to be a
      // ConstraintLayout.
      return new VemultitrackFragmentCaptionKtvLayoutBinding((ConstraintLayout) rootView,
          btnColorNone, btnSure, color, color1, colorStraw, colorStraw1, colorSwatches,
          colorSwatches1, llColor, llColor2, llColorSelect, llColorSelect1, rbKtvColor,
          rbKtvStroke, rbStroke, rbText, starawColor, starawColor1);
    }
    // id keeps the value of the lookup that failed, and getResourceName renders it as
    // package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
