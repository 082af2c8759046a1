/*
 * Gives typed, final references to twenty-one views of the fragment_edit_canvas layout and to its
 * RelativeLayout root. inflate builds the view tree and passes it to bind. bind looks up each
 * child ID in a fixed order and stops at the first one that is absent, throwing with that ID's
 * resource name. Only when every lookup succeeds does bind call the private constructor. The
 * binding holds nothing beyond these references, so a caller keeps it for as long as it works with
 * the views.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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

public final class FragmentEditCanvasBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. The public rlCanvas field holds this same
   * object.
   */
  @NonNull
  private final RelativeLayout rootView;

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
  public final LinearLayout llFragment;

  @NonNull
  public final LinearLayout llStyle;

  /**
   * Not found by an ID lookup: bind casts the root view itself into this field, so it is the same
   * object that getRoot() returns.
   */
  @NonNull
  public final RelativeLayout rlCanvas;

  @NonNull
  public final RelativeLayout rlStyle;

  @NonNull
  public final RecyclerView rvStyle;

  @NonNull
  public final ExtSeekBar2 sbBlur;

  @NonNull
  public final StrawColorView starawColor;

  /**
   * Private, so instances come only from bind, which passes in views it has already checked are
   * present. Each field is assigned exactly once here.
   */
  private FragmentEditCanvasBinding(@NonNull RelativeLayout rootView,
      @NonNull ShapeableImageView blur1, @NonNull ShapeableImageView blur2,
      @NonNull ShapeableImageView blur3, @NonNull ShapeableImageView blur4,
      @NonNull ShapeableImageView blurNone, @NonNull ImageView btnBlurNone,
      @NonNull ImageView btnColorNone, @NonNull ColorDragView color, @NonNull ImageView colorStraw,
      @NonNull ImageView colorSwatches, @NonNull HorizontalScrollView hsvColor,
      @NonNull LinearLayout llBlur, @NonNull LinearLayout llColor,
      @NonNull LinearLayout llColorSelect, @NonNull LinearLayout llFragment,
      @NonNull LinearLayout llStyle, @NonNull RelativeLayout rlCanvas,
      @NonNull RelativeLayout rlStyle, @NonNull RecyclerView rvStyle, @NonNull ExtSeekBar2 sbBlur,
      @NonNull StrawColorView starawColor) {
    this.rootView = rootView;
    this.blur1 = blur1;
    this.blur2 = blur2;
    this.blur3 = blur3;
    this.blur4 = blur4;
    this.blurNone = blurNone;
    this.btnBlurNone = btnBlurNone;
    this.btnColorNone = btnColorNone;
    this.color = color;
    this.colorStraw = colorStraw;
    this.colorSwatches = colorSwatches;
    this.hsvColor = hsvColor;
    this.llBlur = llBlur;
    this.llColor = llColor;
    this.llColorSelect = llColorSelect;
    this.llFragment = llFragment;
    this.llStyle = llStyle;
    this.rlCanvas = rlCanvas;
    this.rlStyle = rlStyle;
    this.rvStyle = rvStyle;
    this.sbBlur = sbBlur;
    this.starawColor = starawColor;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is left
   * unattached. The caller must add getRoot() to a view tree itself.
   */
  @NonNull
  public static FragmentEditCanvasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditCanvasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets LayoutInflater derive the root's layout
    // parameters from parent without adding the view to it. The addView below then attaches it
    // only when asked. With attachToParent true, parent must be non-null because addView is called
    // on it.
    View root = inflater.inflate(R.layout.fragment_edit_canvas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also accepts a view that was inflated elsewhere. rootView must be a RelativeLayout, or the
   * casts below throw ClassCastException.
   */
  @NonNull
  public static FragmentEditCanvasBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names exactly the view that was
    // absent.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and falling through
    // to the throw below, and later IDs are not checked. For example, if blur1 is found but blur2
    // is not, id is still R.id.blur2 when the block exits.
    missingId: {
      id = R.id.blur1;
      // findChildViewById searches the descendants of rootView, not rootView itself.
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

      id = R.id.ll_fragment;
      LinearLayout llFragment = ViewBindings.findChildViewById(rootView, id);
      if (llFragment == null) {
        break missingId;
      }

      id = R.id.ll_style;
      LinearLayout llStyle = ViewBindings.findChildViewById(rootView, id);
      if (llStyle == null) {
        break missingId;
      }

      // The root is not searched for its own ID; it is cast directly. A root that is not a
      // RelativeLayout fails here with ClassCastException before the remaining lookups run.
      RelativeLayout rlCanvas = (RelativeLayout) rootView;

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

      // Reached only when all twenty ID lookups returned non-null views.
      return new FragmentEditCanvasBinding((RelativeLayout) rootView, blur1, blur2, blur3, blur4,
          blurNone, btnBlurNone, btnColorNone, color, colorStraw, colorSwatches, hsvColor, llBlur,
          llColor, llColorSelect, llFragment, llStyle, rlCanvas, rlStyle, rvStyle, sbBlur,
          starawColor);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message. It
    // throws Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
