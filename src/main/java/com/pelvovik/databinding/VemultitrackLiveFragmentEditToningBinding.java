/*
 * Holds typed references to every view of the vemultitrack_live_fragment_edit_toning layout: a
 * LinearLayout root, a RadioGroup, a HorizontalScrollView, sixteen RadioButtons each paired by
 * name with an ImageView, a seek bar and five TextView fields. Callers get an instance either from
 * inflate, which inflates the resource and passes the new root to bind, or by handing an existing
 * root to bind directly. bind resolves all views before the private constructor runs, so an
 * instance either holds all 44 public views non-null or is never built. The fields are final, so
 * the references never change after binding.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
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
 * Meets the ViewBinding contract by returning the LinearLayout root from getRoot.
 */
public final class VemultitrackLiveFragmentEditToningBinding implements ViewBinding {
  /**
   * The inflated root; the same object is also exposed through llRoot, since bind passes rootView
   * for both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnApplyAll;

  /**
   * First of sixteen RadioButtons; each has an ImageView field with the same suffix, such as
   * btnBrightness and ivBrightness.
   */
  @NonNull
  public final RadioButton btnBrightness;

  @NonNull
  public final RadioButton btnContrast;

  /**
   * Bound to the ID btnContrast, a TextView distinct from the RadioButton btnContrast, which comes
   * from btn_contrast; the suffix keeps the two field names apart.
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

  /**
   * Typed ImageView, not a RadioButton, despite its btn prefix; code that treats the btn fields
   * alike must allow for this and for btnApplyAll being a TextView.
   */
  @NonNull
  public final ImageView btnSure;

  @NonNull
  public final RadioButton btnTemperature;

  @NonNull
  public final RadioButton btnTint;

  @NonNull
  public final RadioButton btnToneSeparation;

  @NonNull
  public final RadioButton btnVignette;

  @NonNull
  public final ImageView ivBrightness;

  @NonNull
  public final ImageView ivContrast;

  @NonNull
  public final ImageView ivCurve;

  @NonNull
  public final ImageView ivExposure;

  @NonNull
  public final ImageView ivFade;

  @NonNull
  public final ImageView ivGraininess;

  /**
   * A LinearLayout, not an ImageView, despite its iv prefix.
   */
  @NonNull
  public final LinearLayout ivGroup;

  @NonNull
  public final ImageView ivHightlight;

  @NonNull
  public final ImageView ivHsl;

  @NonNull
  public final ImageView ivLightSensation;

  @NonNull
  public final ImageView ivSaturation;

  @NonNull
  public final ImageView ivShadow;

  @NonNull
  public final ImageView ivSharpen;

  @NonNull
  public final ImageView ivTemperature;

  @NonNull
  public final ImageView ivTint;

  @NonNull
  public final ImageView ivToneSeparation;

  @NonNull
  public final ImageView ivVignette;

  @NonNull
  public final LinearLayout llFilterConfig;

  /**
   * Never looked up by ID: bind fills it by casting the root itself, so it always equals
   * getRoot().
   */
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final HorizontalScrollView parentScrollView;

  @NonNull
  public final RadioGroup rgGroup;

  /**
   * Typed as ExtFilterSeekBar, so the view under sbar_range must be that class or a subclass, or
   * the assignment in bind throws ClassCastException.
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
   * Private, so the only path to an instance is bind, which supplies every argument after checking
   * it is non-null.
   */
  private VemultitrackLiveFragmentEditToningBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnApplyAll, @NonNull RadioButton btnBrightness,
      @NonNull RadioButton btnContrast, @NonNull TextView btnContrast1,
      @NonNull RadioButton btnCurve, @NonNull RadioButton btnExposure,
      @NonNull RadioButton btnFade, @NonNull RadioButton btnGraininess,
      @NonNull RadioButton btnHightlight, @NonNull RadioButton btnHsl,
      @NonNull RadioButton btnLightSensation, @NonNull RadioButton btnSaturation,
      @NonNull RadioButton btnShadow, @NonNull RadioButton btnSharpen, @NonNull ImageView btnSure,
      @NonNull RadioButton btnTemperature, @NonNull RadioButton btnTint,
      @NonNull RadioButton btnToneSeparation, @NonNull RadioButton btnVignette,
      @NonNull ImageView ivBrightness, @NonNull ImageView ivContrast, @NonNull ImageView ivCurve,
      @NonNull ImageView ivExposure, @NonNull ImageView ivFade, @NonNull ImageView ivGraininess,
      @NonNull LinearLayout ivGroup, @NonNull ImageView ivHightlight, @NonNull ImageView ivHsl,
      @NonNull ImageView ivLightSensation, @NonNull ImageView ivSaturation,
      @NonNull ImageView ivShadow, @NonNull ImageView ivSharpen, @NonNull ImageView ivTemperature,
      @NonNull ImageView ivTint, @NonNull ImageView ivToneSeparation,
      @NonNull ImageView ivVignette, @NonNull LinearLayout llFilterConfig,
      @NonNull LinearLayout llRoot, @NonNull HorizontalScrollView parentScrollView,
      @NonNull RadioGroup rgGroup, @NonNull ExtFilterSeekBar sbarRange, @NonNull TextView tvAdjust,
      @NonNull TextView tvFilter, @NonNull TextView tvProgress) {
    this.rootView = rootView;
    this.btnApplyAll = btnApplyAll;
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
    this.btnSure = btnSure;
    this.btnTemperature = btnTemperature;
    this.btnTint = btnTint;
    this.btnToneSeparation = btnToneSeparation;
    this.btnVignette = btnVignette;
    this.ivBrightness = ivBrightness;
    this.ivContrast = ivContrast;
    this.ivCurve = ivCurve;
    this.ivExposure = ivExposure;
    this.ivFade = ivFade;
    this.ivGraininess = ivGraininess;
    this.ivGroup = ivGroup;
    this.ivHightlight = ivHightlight;
    this.ivHsl = ivHsl;
    this.ivLightSensation = ivLightSensation;
    this.ivSaturation = ivSaturation;
    this.ivShadow = ivShadow;
    this.ivSharpen = ivSharpen;
    this.ivTemperature = ivTemperature;
    this.ivTint = ivTint;
    this.ivToneSeparation = ivToneSeparation;
    this.ivVignette = ivVignette;
    this.llFilterConfig = llFilterConfig;
    this.llRoot = llRoot;
    this.parentScrollView = parentScrollView;
    this.rgGroup = rgGroup;
    this.sbarRange = sbarRange;
    this.tvAdjust = tvAdjust;
    this.tvFilter = tvFilter;
    this.tvProgress = tvProgress;
  }

  /**
   * Returns the same LinearLayout as llRoot.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false): the result is detached and its root has no
   * parent.
   */
  @NonNull
  public static VemultitrackLiveFragmentEditToningBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackLiveFragmentEditToningBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater, so the parent only supplies layout params; attaching
    // is done by addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.vemultitrack_live_fragment_edit_toning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so when a view is missing the exception is thrown after the root
    // has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static VemultitrackLiveFragmentEditToningBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so its last value survives the break and reaches the
    // error path.
    int id;
    // Each lookup writes its ID to id before searching, so breaking out of this labelled block
    // leaves id naming the first view not found; the lookups after it are skipped, so only one
    // missing ID is ever reported.
    missingId: {
      id = R.id.btnApplyAll;
      // findChildViewById returns a generic type, so a view found under this ID but of another
      // class fails with ClassCastException at this assignment rather than with the missing-view
      // message.
      TextView btnApplyAll = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyAll == null) {
        break missingId;
      }

      // Lookups run in this fixed order; reordering them changes which ID the message names when
      // several are absent, but not whether bind throws.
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

      // Both btn_contrast and btnContrast are required; losing either one throws, even though they
      // hold different view types.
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

      id = R.id.btnSure;
      ImageView btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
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

      id = R.id.iv_brightness;
      ImageView ivBrightness = ViewBindings.findChildViewById(rootView, id);
      if (ivBrightness == null) {
        break missingId;
      }

      id = R.id.iv_contrast;
      ImageView ivContrast = ViewBindings.findChildViewById(rootView, id);
      if (ivContrast == null) {
        break missingId;
      }

      id = R.id.iv_curve;
      ImageView ivCurve = ViewBindings.findChildViewById(rootView, id);
      if (ivCurve == null) {
        break missingId;
      }

      id = R.id.iv_exposure;
      ImageView ivExposure = ViewBindings.findChildViewById(rootView, id);
      if (ivExposure == null) {
        break missingId;
      }

      id = R.id.iv_fade;
      ImageView ivFade = ViewBindings.findChildViewById(rootView, id);
      if (ivFade == null) {
        break missingId;
      }

      id = R.id.iv_graininess;
      ImageView ivGraininess = ViewBindings.findChildViewById(rootView, id);
      if (ivGraininess == null) {
        break missingId;
      }

      id = R.id.ivGroup;
      LinearLayout ivGroup = ViewBindings.findChildViewById(rootView, id);
      if (ivGroup == null) {
        break missingId;
      }

      id = R.id.iv_hightlight;
      ImageView ivHightlight = ViewBindings.findChildViewById(rootView, id);
      if (ivHightlight == null) {
        break missingId;
      }

      id = R.id.iv_hsl;
      ImageView ivHsl = ViewBindings.findChildViewById(rootView, id);
      if (ivHsl == null) {
        break missingId;
      }

      id = R.id.iv_light_sensation;
      ImageView ivLightSensation = ViewBindings.findChildViewById(rootView, id);
      if (ivLightSensation == null) {
        break missingId;
      }

      id = R.id.iv_saturation;
      ImageView ivSaturation = ViewBindings.findChildViewById(rootView, id);
      if (ivSaturation == null) {
        break missingId;
      }

      id = R.id.iv_shadow;
      ImageView ivShadow = ViewBindings.findChildViewById(rootView, id);
      if (ivShadow == null) {
        break missingId;
      }

      id = R.id.iv_sharpen;
      ImageView ivSharpen = ViewBindings.findChildViewById(rootView, id);
      if (ivSharpen == null) {
        break missingId;
      }

      id = R.id.iv_temperature;
      ImageView ivTemperature = ViewBindings.findChildViewById(rootView, id);
      if (ivTemperature == null) {
        break missingId;
      }

      id = R.id.iv_tint;
      ImageView ivTint = ViewBindings.findChildViewById(rootView, id);
      if (ivTint == null) {
        break missingId;
      }

      id = R.id.iv_tone_separation;
      ImageView ivToneSeparation = ViewBindings.findChildViewById(rootView, id);
      if (ivToneSeparation == null) {
        break missingId;
      }

      id = R.id.iv_vignette;
      ImageView ivVignette = ViewBindings.findChildViewById(rootView, id);
      if (ivVignette == null) {
        break missingId;
      }

      // ll_filter_config is the last view checked before the root cast, so its absence is reported
      // even when the root is the wrong type.
      id = R.id.ll_filter_config;
      LinearLayout llFilterConfig = ViewBindings.findChildViewById(rootView, id);
      if (llFilterConfig == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so llRoot cannot trigger the missing-view path;
      // a root that is not a LinearLayout throws ClassCastException here, before parentScrollView
      // and the lookups after it are tried.
      LinearLayout llRoot = (LinearLayout) rootView;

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

      // tv_progress is checked last, so it is reported only when every other view is present.
      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      // Reached only when all 43 lookups succeeded; rootView is cast again for the root field,
      // matching llRoot.
      return new VemultitrackLiveFragmentEditToningBinding((LinearLayout) rootView, btnApplyAll,
          btnBrightness, btnContrast, btnContrast1, btnCurve, btnExposure, btnFade, btnGraininess,
          btnHightlight, btnHsl, btnLightSensation, btnSaturation, btnShadow, btnSharpen, btnSure,
          btnTemperature, btnTint, btnToneSeparation, btnVignette, ivBrightness, ivContrast,
          ivCurve, ivExposure, ivFade, ivGraininess, ivGroup, ivHightlight, ivHsl, ivLightSensation,
          ivSaturation, ivShadow, ivSharpen, ivTemperature, ivTint, ivToneSeparation, ivVignette,
          llFilterConfig, llRoot, parentScrollView, rgGroup, sbarRange, tvAdjust, tvFilter,
          tvProgress);
    }
    // Example: if iv_vignette is absent, id still holds R.id.iv_vignette when the block exits,
    // getResourceName gives a name of the form package:id/iv_vignette, and the message becomes
    // Missing required view with ID: followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is an unchecked NullPointerException, so callers of inflate and bind are not
    // forced to handle it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
