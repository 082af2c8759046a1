/*
 * Binds the views of the fragment_edit_toning layout into one object whose public final fields
 * each hold a required child, so callers reach them without repeated lookups. Callers either use
 * an inflate overload, which inflates the layout and then calls bind, or pass an already inflated
 * root straight to bind. bind looks up every child under the root in a fixed order. If any child
 * is absent it throws instead of returning a partly filled object, so every field is non-null once
 * an instance exists. getRoot hands back the FrameLayout that was given to bind.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExtFilterSeekBar;

/**
 * Holds only view references and keeps no other state; the fields are final, so binding a fresh
 * layout needs a new instance from bind.
 */
public final class FragmentEditToningBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the view it receives to FrameLayout, so a root of any other
   * type fails with a ClassCastException before an instance is built.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RadioButton btnBrightness;

  @NonNull
  public final RadioButton btnContrast;

  /**
   * A TextView found by R.id.btnContrast, separate from btnContrast, which is the RadioButton
   * found by R.id.btn_contrast; the two are different ids and both must be present.
   */
  @NonNull
  public final TextView btnContrast1;

  @NonNull
  public final RadioButton btnCurve;

  @NonNull
  public final RadioButton btnExposure;

  @NonNull
  public final RadioButton btnFade;

  @NonNull
  public final RadioButton btnGraininess;

  @NonNull
  public final RadioButton btnHightlight;

  @NonNull
  public final RadioButton btnHsl;

  @NonNull
  public final RadioButton btnLightSensation;

  @NonNull
  public final RadioButton btnSaturation;

  @NonNull
  public final RadioButton btnShadow;

  @NonNull
  public final RadioButton btnSharpen;

  @NonNull
  public final RadioButton btnTemperature;

  @NonNull
  public final RadioButton btnTint;

  @NonNull
  public final RadioButton btnToneSeparation;

  @NonNull
  public final RadioButton btnVignette;

  @NonNull
  public final LinearLayout llFilterConfig;

  @NonNull
  public final LinearLayout llFragment;

  @NonNull
  public final HorizontalScrollView parentScrollView;

  @NonNull
  public final RadioGroup rgGroup;

  /**
   * Must be an ExtFilterSeekBar; findChildViewById returns whatever view carries sbar_range, and a
   * view of another type fails with a ClassCastException on assignment in bind.
   */
  @NonNull
  public final ExtFilterSeekBar sbarRange;

  @NonNull
  public final TextView tvAdjust;

  @NonNull
  public final TextView tvFilter;

  @NonNull
  public final TextView tvProgress;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * it only stores the references.
   */
  private FragmentEditToningBinding(@NonNull FrameLayout rootView,
      @NonNull RadioButton btnBrightness, @NonNull RadioButton btnContrast,
      @NonNull TextView btnContrast1, @NonNull RadioButton btnCurve,
      @NonNull RadioButton btnExposure, @NonNull RadioButton btnFade,
      @NonNull RadioButton btnGraininess, @NonNull RadioButton btnHightlight,
      @NonNull RadioButton btnHsl, @NonNull RadioButton btnLightSensation,
      @NonNull RadioButton btnSaturation, @NonNull RadioButton btnShadow,
      @NonNull RadioButton btnSharpen, @NonNull RadioButton btnTemperature,
      @NonNull RadioButton btnTint, @NonNull RadioButton btnToneSeparation,
      @NonNull RadioButton btnVignette, @NonNull LinearLayout llFilterConfig,
      @NonNull LinearLayout llFragment, @NonNull HorizontalScrollView parentScrollView,
      @NonNull RadioGroup rgGroup, @NonNull ExtFilterSeekBar sbarRange, @NonNull TextView tvAdjust,
      @NonNull TextView tvFilter, @NonNull TextView tvProgress) {
    this.rootView = rootView;
    this.btnBrightness = btnBrightness;
    this.btnContrast = btnContrast;
    this.btnContrast1 = btnContrast1;
    this.btnCurve = btnCurve;
    this.btnExposure = btnExposure;
    this.btnFade = btnFade;
    this.btnGraininess = btnGraininess;
    this.btnHightlight = btnHightlight;
    this.btnHsl = btnHsl;
    this.btnLightSensation = btnLightSensation;
    this.btnSaturation = btnSaturation;
    this.btnShadow = btnShadow;
    this.btnSharpen = btnSharpen;
    this.btnTemperature = btnTemperature;
    this.btnTint = btnTint;
    this.btnToneSeparation = btnToneSeparation;
    this.btnVignette = btnVignette;
    this.llFilterConfig = llFilterConfig;
    this.llFragment = llFragment;
    this.parentScrollView = parentScrollView;
    this.rgGroup = rgGroup;
    this.sbarRange = sbarRange;
    this.tvAdjust = tvAdjust;
    this.tvFilter = tvFilter;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditToningBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditToningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed to LayoutInflater so the call returns the layout's own root rather
    // than the parent; a given parent is still used to build the root's layout params, and
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_edit_toning, parent, false);
    // A true attachToParent needs a non-null parent, because parent.addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // All lookups and null checks happen in bind; inflate adds nothing beyond inflating and
    // optionally attaching.
    return bind(root);
  }

  /**
   * Works on any view whose descendants carry these ids, not only one made by inflate;
   * findChildViewById searches below the root and never matches the root view itself.
   */
  @NonNull
  public static FragmentEditToningBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Each step stores the id before its lookup, so at a break the variable names exactly the view
    // that failed and all later lookups are skipped; for example, if btn_curve is absent the block
    // exits with id equal to R.id.btn_curve and btn_exposure onward are never searched.
    missingId: {
      id = R.id.btn_brightness;
      RadioButton btnBrightness = ViewBindings.findChildViewById(rootView, id);
      if (btnBrightness == null) {
        break missingId;
      }

      id = R.id.btn_contrast;
      RadioButton btnContrast = ViewBindings.findChildViewById(rootView, id);
      if (btnContrast == null) {
        break missingId;
      }

      id = R.id.btnContrast;
      TextView btnContrast1 = ViewBindings.findChildViewById(rootView, id);
      if (btnContrast1 == null) {
        break missingId;
      }

      id = R.id.btn_curve;
      RadioButton btnCurve = ViewBindings.findChildViewById(rootView, id);
      if (btnCurve == null) {
        break missingId;
      }

      id = R.id.btn_exposure;
      RadioButton btnExposure = ViewBindings.findChildViewById(rootView, id);
      if (btnExposure == null) {
        break missingId;
      }

      id = R.id.btn_fade;
      RadioButton btnFade = ViewBindings.findChildViewById(rootView, id);
      if (btnFade == null) {
        break missingId;
      }

      id = R.id.btn_graininess;
      RadioButton btnGraininess = ViewBindings.findChildViewById(rootView, id);
      if (btnGraininess == null) {
        break missingId;
      }

      id = R.id.btn_hightlight;
      RadioButton btnHightlight = ViewBindings.findChildViewById(rootView, id);
      if (btnHightlight == null) {
        break missingId;
      }

      id = R.id.btn_hsl;
      RadioButton btnHsl = ViewBindings.findChildViewById(rootView, id);
      if (btnHsl == null) {
        break missingId;
      }

      id = R.id.btn_light_sensation;
      RadioButton btnLightSensation = ViewBindings.findChildViewById(rootView, id);
      if (btnLightSensation == null) {
        break missingId;
      }

      id = R.id.btn_saturation;
      RadioButton btnSaturation = ViewBindings.findChildViewById(rootView, id);
      if (btnSaturation == null) {
        break missingId;
      }

      id = R.id.btn_shadow;
      RadioButton btnShadow = ViewBindings.findChildViewById(rootView, id);
      if (btnShadow == null) {
        break missingId;
      }

      id = R.id.btn_sharpen;
      RadioButton btnSharpen = ViewBindings.findChildViewById(rootView, id);
      if (btnSharpen == null) {
        break missingId;
      }

      id = R.id.btn_temperature;
      RadioButton btnTemperature = ViewBindings.findChildViewById(rootView, id);
      if (btnTemperature == null) {
        break missingId;
      }

      id = R.id.btn_tint;
      RadioButton btnTint = ViewBindings.findChildViewById(rootView, id);
      if (btnTint == null) {
        break missingId;
      }

      id = R.id.btn_tone_separation;
      RadioButton btnToneSeparation = ViewBindings.findChildViewById(rootView, id);
      if (btnToneSeparation == null) {
        break missingId;
      }

      id = R.id.btn_vignette;
      RadioButton btnVignette = ViewBindings.findChildViewById(rootView, id);
      if (btnVignette == null) {
        break missingId;
      }

      id = R.id.ll_filter_config;
      LinearLayout llFilterConfig = ViewBindings.findChildViewById(rootView, id);
      if (llFilterConfig == null) {
        break missingId;
      }

      id = R.id.ll_fragment;
      LinearLayout llFragment = ViewBindings.findChildViewById(rootView, id);
      if (llFragment == null) {
        break missingId;
      }

      id = R.id.parentScrollView;
      HorizontalScrollView parentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (parentScrollView == null) {
        break missingId;
      }

      id = R.id.rgGroup;
      RadioGroup rgGroup = ViewBindings.findChildViewById(rootView, id);
      if (rgGroup == null) {
        break missingId;
      }

      id = R.id.sbar_range;
      ExtFilterSeekBar sbarRange = ViewBindings.findChildViewById(rootView, id);
      if (sbarRange == null) {
        break missingId;
      }

      id = R.id.tv_adjust;
      TextView tvAdjust = ViewBindings.findChildViewById(rootView, id);
      if (tvAdjust == null) {
        break missingId;
      }

      id = R.id.tv_filter;
      TextView tvFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvFilter == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null, so the constructor always receives
      // a full set of views.
      return new FragmentEditToningBinding((FrameLayout) rootView, btnBrightness, btnContrast,
          btnContrast1, btnCurve, btnExposure, btnFade, btnGraininess, btnHightlight, btnHsl,
          btnLightSensation, btnSaturation, btnShadow, btnSharpen, btnTemperature, btnTint,
          btnToneSeparation, btnVignette, llFilterConfig, llFragment, parentScrollView, rgGroup,
          sbarRange, tvAdjust, tvFilter, tvProgress);
    }
    // Turns the failing id into its full resource name in package:type/entry form, such as a name
    // ending in id/btn_curve, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is a thrown NullPointerException, never a null return, so callers never hold a
    // binding with an empty field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
