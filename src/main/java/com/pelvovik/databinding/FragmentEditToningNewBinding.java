/*
 * Binds the fragment_edit_toning_new layout, whose root is a LinearLayout, into public final
 * fields for the toning controls: curve, tone separation and color drag views, three ToningSeekBar
 * instances, an ExtSeekBar2, radio controls and their containers. The inflate overloads inflate
 * the layout and pass its root to bind. bind looks up each child in order and throws, naming the
 * first id it cannot find, so a returned instance has every field set. The root itself fills the
 * llToning field, so llToning and getRoot return the same object.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.model.toning.ColorDragViewNew;
import com.pelvovik.model.toning.ToneSeparationView;
import com.pelvovik.model.toning.ToningCurveView;
import com.pelvovik.model.toning.ToningSeekBar;
import com.pelvovik.ui.ExtSeekBar2;

public final class FragmentEditToningNewBinding implements ViewBinding {
  /**
   * The same object as llToning; bind assigns both from the single view it receives.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnApplyAll;

  @NonNull
  public final ColorDragViewNew colorDragView;

  @NonNull
  public final ToningCurveView curveView;

  @NonNull
  public final LinearLayout llCurve;

  @NonNull
  public final LinearLayout llHsl;

  @NonNull
  public final RelativeLayout llToneSeparation;

  /**
   * Not found by a child lookup; bind fills it with the root view cast to LinearLayout.
   */
  @NonNull
  public final LinearLayout llToning;

  @NonNull
  public final LinearLayout llToningType;

  @NonNull
  public final ImageView packUp;

  @NonNull
  public final RadioGroup rgGroup;

  @NonNull
  public final ExtSeekBar2 sbBar;

  @NonNull
  public final ToningSeekBar sbarBrightness;

  @NonNull
  public final ToningSeekBar sbarHue;

  @NonNull
  public final ToningSeekBar sbarSaturation;

  @NonNull
  public final ToneSeparationView toneSeparationView;

  @NonNull
  public final RadioButton tvHighlightTone;

  @NonNull
  public final RadioButton tvShadowTone;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; only bind calls it, after every lookup has succeeded.
   */
  private FragmentEditToningNewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnApplyAll, @NonNull ColorDragViewNew colorDragView,
      @NonNull ToningCurveView curveView, @NonNull LinearLayout llCurve, @NonNull LinearLayout llHsl,
      @NonNull RelativeLayout llToneSeparation, @NonNull LinearLayout llToning,
      @NonNull LinearLayout llToningType, @NonNull ImageView packUp, @NonNull RadioGroup rgGroup,
      @NonNull ExtSeekBar2 sbBar, @NonNull ToningSeekBar sbarBrightness,
      @NonNull ToningSeekBar sbarHue, @NonNull ToningSeekBar sbarSaturation,
      @NonNull ToneSeparationView toneSeparationView, @NonNull RadioButton tvHighlightTone,
      @NonNull RadioButton tvShadowTone, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnApplyAll = btnApplyAll;
    this.colorDragView = colorDragView;
    this.curveView = curveView;
    this.llCurve = llCurve;
    this.llHsl = llHsl;
    this.llToneSeparation = llToneSeparation;
    this.llToning = llToning;
    this.llToningType = llToningType;
    this.packUp = packUp;
    this.rgGroup = rgGroup;
    this.sbBar = sbBar;
    this.sbarBrightness = sbarBrightness;
    this.sbarHue = sbarHue;
    this.sbarSaturation = sbarSaturation;
    this.toneSeparationView = toneSeparationView;
    this.tvHighlightTone = tvHighlightTone;
    this.tvShadowTone = tvShadowTone;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditToningNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is left unattached and has no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditToningNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root that bind expects, while a non-null
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_edit_toning_new, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditToningNewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // id is written before every lookup, so at the break it still holds the failing id; for
    // example, if sbarHue is missing, id equals R.id.sbarHue and sbarSaturation and everything
    // after it are never searched.
    missingId: {
      id = R.id.btnApplyAll;
      TextView btnApplyAll = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyAll == null) {
        break missingId;
      }

      id = R.id.colorDragView;
      ColorDragViewNew colorDragView = ViewBindings.findChildViewById(rootView, id);
      if (colorDragView == null) {
        break missingId;
      }

      id = R.id.curveView;
      ToningCurveView curveView = ViewBindings.findChildViewById(rootView, id);
      if (curveView == null) {
        break missingId;
      }

      id = R.id.llCurve;
      LinearLayout llCurve = ViewBindings.findChildViewById(rootView, id);
      if (llCurve == null) {
        break missingId;
      }

      id = R.id.llHsl;
      LinearLayout llHsl = ViewBindings.findChildViewById(rootView, id);
      if (llHsl == null) {
        break missingId;
      }

      id = R.id.llToneSeparation;
      RelativeLayout llToneSeparation = ViewBindings.findChildViewById(rootView, id);
      if (llToneSeparation == null) {
        break missingId;
      }

      // No lookup or null check here, because findChildViewById would skip the root; the cast
      // throws ClassCastException for a root that is not a LinearLayout. id is left unchanged, and
      // the next step overwrites it before its own lookup.
      LinearLayout llToning = (LinearLayout) rootView;

      id = R.id.llToningType;
      LinearLayout llToningType = ViewBindings.findChildViewById(rootView, id);
      if (llToningType == null) {
        break missingId;
      }

      id = R.id.packUp;
      ImageView packUp = ViewBindings.findChildViewById(rootView, id);
      if (packUp == null) {
        break missingId;
      }

      id = R.id.rgGroup;
      RadioGroup rgGroup = ViewBindings.findChildViewById(rootView, id);
      if (rgGroup == null) {
        break missingId;
      }

      // The same sb_bar id is also bound by FragmentEditTrackBinding; each bind searches only
      // under its own root, so the two do not interfere.
      id = R.id.sb_bar;
      ExtSeekBar2 sbBar = ViewBindings.findChildViewById(rootView, id);
      if (sbBar == null) {
        break missingId;
      }

      id = R.id.sbarBrightness;
      ToningSeekBar sbarBrightness = ViewBindings.findChildViewById(rootView, id);
      if (sbarBrightness == null) {
        break missingId;
      }

      id = R.id.sbarHue;
      ToningSeekBar sbarHue = ViewBindings.findChildViewById(rootView, id);
      if (sbarHue == null) {
        break missingId;
      }

      id = R.id.sbarSaturation;
      ToningSeekBar sbarSaturation = ViewBindings.findChildViewById(rootView, id);
      if (sbarSaturation == null) {
        break missingId;
      }

      id = R.id.toneSeparationView;
      ToneSeparationView toneSeparationView = ViewBindings.findChildViewById(rootView, id);
      if (toneSeparationView == null) {
        break missingId;
      }

      id = R.id.tvHighlightTone;
      RadioButton tvHighlightTone = ViewBindings.findChildViewById(rootView, id);
      if (tvHighlightTone == null) {
        break missingId;
      }

      id = R.id.tvShadowTone;
      RadioButton tvShadowTone = ViewBindings.findChildViewById(rootView, id);
      if (tvShadowTone == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast again here and passed as rootView, while llToning above holds that same
      // view.
      return new FragmentEditToningNewBinding((LinearLayout) rootView, btnApplyAll, colorDragView,
          curveView, llCurve, llHsl, llToneSeparation, llToning, llToningType, packUp, rgGroup,
          sbBar, sbarBrightness, sbarHue, sbarSaturation, toneSeparationView, tvHighlightTone,
          tvShadowTone, tvTitle);
    }
    // Builds the full resource name of the missing id, such as one ending in id/sbarHue.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so no partly bound instance ever leaves this method.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
