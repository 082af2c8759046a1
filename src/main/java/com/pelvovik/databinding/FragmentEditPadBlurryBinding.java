/*
 * Binds fragment_edit_pad_blurry, a LinearLayout root whose bound children are a TextView, three
 * RadioButtons, three LinearLayouts, a RadioGroup and eight ExtSeekBar2 controls. All sixteen
 * children are required final fields: bind looks them up one by one in a fixed order and calls the
 * private constructor only when every one has been found. The inflate overloads create the view
 * from the layout and then go through bind, so the same all-or-nothing rule holds whichever entry
 * point is used. Besides these final references the binding keeps no other state.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExtSeekBar2;

public final class FragmentEditPadBlurryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a TextView despite the btn prefix, so only TextView methods are available on it
   * without a cast.
   */
  @NonNull
  public final TextView btnApplyAll;

  @NonNull
  public final RadioButton btnEdges;

  @NonNull
  public final RadioButton btnGaussian;

  @NonNull
  public final RadioButton btnRadial;

  /**
   * These three LinearLayout fields are children found by id, separate from the private rootView
   * returned by getRoot.
   */
  @NonNull
  public final LinearLayout llEdges;

  @NonNull
  public final LinearLayout llGaussian;

  @NonNull
  public final LinearLayout llRadial;

  @NonNull
  public final RadioGroup rgMenu;

  @NonNull
  public final ExtSeekBar2 sbEdgesCenterX;

  @NonNull
  public final ExtSeekBar2 sbEdgesCenterY;

  @NonNull
  public final ExtSeekBar2 sbEdgesInnerRadius;

  @NonNull
  public final ExtSeekBar2 sbEdgesStrength;

  @NonNull
  public final ExtSeekBar2 sbGaussian;

  @NonNull
  public final ExtSeekBar2 sbRadialStrength;

  @NonNull
  public final ExtSeekBar2 sbRedialCenterX;

  @NonNull
  public final ExtSeekBar2 sbRedialCenterY;

  private FragmentEditPadBlurryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnApplyAll, @NonNull RadioButton btnEdges,
      @NonNull RadioButton btnGaussian, @NonNull RadioButton btnRadial,
      @NonNull LinearLayout llEdges, @NonNull LinearLayout llGaussian,
      @NonNull LinearLayout llRadial, @NonNull RadioGroup rgMenu,
      @NonNull ExtSeekBar2 sbEdgesCenterX, @NonNull ExtSeekBar2 sbEdgesCenterY,
      @NonNull ExtSeekBar2 sbEdgesInnerRadius, @NonNull ExtSeekBar2 sbEdgesStrength,
      @NonNull ExtSeekBar2 sbGaussian, @NonNull ExtSeekBar2 sbRadialStrength,
      @NonNull ExtSeekBar2 sbRedialCenterX, @NonNull ExtSeekBar2 sbRedialCenterY) {
    this.rootView = rootView;
    this.btnApplyAll = btnApplyAll;
    this.btnEdges = btnEdges;
    this.btnGaussian = btnGaussian;
    this.btnRadial = btnRadial;
    this.llEdges = llEdges;
    this.llGaussian = llGaussian;
    this.llRadial = llRadial;
    this.rgMenu = rgMenu;
    this.sbEdgesCenterX = sbEdgesCenterX;
    this.sbEdgesCenterY = sbEdgesCenterY;
    this.sbEdgesInnerRadius = sbEdgesInnerRadius;
    this.sbEdgesStrength = sbEdgesStrength;
    this.sbGaussian = sbGaussian;
    this.sbRadialStrength = sbRadialStrength;
    this.sbRedialCenterX = sbRedialCenterX;
    this.sbRedialCenterY = sbRedialCenterY;
  }

  /**
   * Returns the same LinearLayout that was cast in bind, not a new wrapper; every bound field was
   * found beneath it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditPadBlurryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditPadBlurryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so addView below runs only when asked; with attachToParent true
    // the parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_edit_pad_blurry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditPadBlurryBinding bind(@NonNull View rootView) {
    int id;
    // Sixteen lookups share one id variable and one exit, and each assigns id before searching, so
    // a break leaves it at the first missing id. For example, if every view up to rgMenu is
    // present but sb_edges_center_x is missing, eight views have been found, id equals
    // R.id.sb_edges_center_x, and the remaining seven ids are never searched.
    missingId: {
      id = R.id.btnApplyAll;
      TextView btnApplyAll = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyAll == null) {
        break missingId;
      }

      id = R.id.btn_edges;
      RadioButton btnEdges = ViewBindings.findChildViewById(rootView, id);
      if (btnEdges == null) {
        break missingId;
      }

      id = R.id.btn_gaussian;
      RadioButton btnGaussian = ViewBindings.findChildViewById(rootView, id);
      if (btnGaussian == null) {
        break missingId;
      }

      id = R.id.btn_radial;
      RadioButton btnRadial = ViewBindings.findChildViewById(rootView, id);
      if (btnRadial == null) {
        break missingId;
      }

      id = R.id.ll_edges;
      LinearLayout llEdges = ViewBindings.findChildViewById(rootView, id);
      if (llEdges == null) {
        break missingId;
      }

      id = R.id.ll_gaussian;
      LinearLayout llGaussian = ViewBindings.findChildViewById(rootView, id);
      if (llGaussian == null) {
        break missingId;
      }

      id = R.id.ll_radial;
      LinearLayout llRadial = ViewBindings.findChildViewById(rootView, id);
      if (llRadial == null) {
        break missingId;
      }

      id = R.id.rgMenu;
      RadioGroup rgMenu = ViewBindings.findChildViewById(rootView, id);
      if (rgMenu == null) {
        break missingId;
      }

      id = R.id.sb_edges_center_x;
      ExtSeekBar2 sbEdgesCenterX = ViewBindings.findChildViewById(rootView, id);
      if (sbEdgesCenterX == null) {
        break missingId;
      }

      id = R.id.sb_edges_center_y;
      ExtSeekBar2 sbEdgesCenterY = ViewBindings.findChildViewById(rootView, id);
      if (sbEdgesCenterY == null) {
        break missingId;
      }

      id = R.id.sb_edges_innerRadius;
      ExtSeekBar2 sbEdgesInnerRadius = ViewBindings.findChildViewById(rootView, id);
      if (sbEdgesInnerRadius == null) {
        break missingId;
      }

      id = R.id.sb_edges_strength;
      ExtSeekBar2 sbEdgesStrength = ViewBindings.findChildViewById(rootView, id);
      if (sbEdgesStrength == null) {
        break missingId;
      }

      id = R.id.sb_gaussian;
      ExtSeekBar2 sbGaussian = ViewBindings.findChildViewById(rootView, id);
      if (sbGaussian == null) {
        break missingId;
      }

      id = R.id.sb_radial_strength;
      ExtSeekBar2 sbRadialStrength = ViewBindings.findChildViewById(rootView, id);
      if (sbRadialStrength == null) {
        break missingId;
      }

      id = R.id.sb_redial_center_x;
      ExtSeekBar2 sbRedialCenterX = ViewBindings.findChildViewById(rootView, id);
      if (sbRedialCenterX == null) {
        break missingId;
      }

      id = R.id.sb_redial_center_y;
      ExtSeekBar2 sbRedialCenterY = ViewBindings.findChildViewById(rootView, id);
      if (sbRedialCenterY == null) {
        break missingId;
      }

      // Runs only when all sixteen lookups succeed. The cast requires the root to be a
      // LinearLayout; otherwise a ClassCastException is thrown instead of the missing-view error.
      return new FragmentEditPadBlurryBinding((LinearLayout) rootView, btnApplyAll, btnEdges,
          btnGaussian, btnRadial, llEdges, llGaussian, llRadial, rgMenu, sbEdgesCenterX,
          sbEdgesCenterY, sbEdgesInnerRadius, sbEdgesStrength, sbGaussian, sbRadialStrength,
          sbRedialCenterX, sbRedialCenterY);
    }
    // getResourceName turns the numeric id into its package:type/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
