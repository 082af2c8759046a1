/*
 * Gives typed access to the views of the fragment_beauty_layout_new_new layout, so callers never
 * look them up by ID themselves. Both inflate overloads inflate the layout and pass its root to
 * bind. bind finds each required child by ID in a fixed order, casts it to its declared class and
 * hands all of them to the private constructor. Lookups stop at the first absent ID and raise a
 * NullPointerException naming it, so an instance exists only after all twenty-nine lookups succeed
 * and the root cast to LinearLayout.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.dalrivio.camera.ui.ExtSeekBar2;
import com.dalrivio.camera.ui.ExtSeekBar3;

/**
 * 新版美颜
 */
public final class FragmentBeautyLayoutNewNewBinding implements ViewBinding {
  /**
   * Root of the inflated layout and the object returned by getRoot(); it is the same view as
   * llFragment.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field below is final and non-null, and is set once by the constructor. It
   * points at the live view inside the inflated hierarchy, so changes made through it show up in
   * that hierarchy.
   */
  @NonNull
  public final TextView btnContrast;

  @NonNull
  public final RadioButton btnNewBinocularSpacing;

  @NonNull
  public final RadioButton btnNewEyeHeight;

  @NonNull
  public final RadioButton btnNewEyeSize;

  @NonNull
  public final RadioButton btnNewEyebrowHeight;

  @NonNull
  public final RadioButton btnNewEyebrowSpacing;

  @NonNull
  public final RadioButton btnNewEyebrowTailElevation;

  @NonNull
  public final RadioButton btnNewEyebrowThickness;

  @NonNull
  public final RadioButton btnNewEyetailElevation;

  @NonNull
  public final RadioButton btnNewFuBlue;

  @NonNull
  public final RadioButton btnNewNarrowFace;

  @NonNull
  public final RadioButton btnNewNone;

  @NonNull
  public final RadioButton btnNewNoneNew;

  @NonNull
  public final RadioButton btnNewNoseHeight;

  @NonNull
  public final RadioButton btnNewNoseWidth;

  @NonNull
  public final RadioButton btnNewRuddy;

  @NonNull
  public final RadioButton btnNewSmallFace;

  @NonNull
  public final RadioButton btnNewSmallMouth;

  @NonNull
  public final RadioButton btnNewThinFace;

  @NonNull
  public final RadioButton btnNewWhitening;

  @NonNull
  public final TextView btnReset;

  @NonNull
  public final HorizontalScrollView hsvBeauty;

  @NonNull
  public final HorizontalScrollView hsvSenses;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llBeauty;

  /**
   * Not a child lookup: bind takes this from the root view by cast, so it is always the same
   * object as rootView.
   */
  @NonNull
  public final LinearLayout llFragment;

  @NonNull
  public final RadioGroup rgBeaut;

  @NonNull
  public final RadioGroup rgSenses;

  /**
   * The layout's view with this ID must be an ExtSeekBar2 or a subclass. Any other class makes
   * bind fail with ClassCastException rather than a missing-view error.
   */
  @NonNull
  public final ExtSeekBar2 sbBeauty;

  @NonNull
  public final ExtSeekBar3 sbBeautyNew;

  private FragmentBeautyLayoutNewNewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnContrast, @NonNull RadioButton btnNewBinocularSpacing,
      @NonNull RadioButton btnNewEyeHeight, @NonNull RadioButton btnNewEyeSize,
      @NonNull RadioButton btnNewEyebrowHeight, @NonNull RadioButton btnNewEyebrowSpacing,
      @NonNull RadioButton btnNewEyebrowTailElevation, @NonNull RadioButton btnNewEyebrowThickness,
      @NonNull RadioButton btnNewEyetailElevation, @NonNull RadioButton btnNewFuBlue,
      @NonNull RadioButton btnNewNarrowFace, @NonNull RadioButton btnNewNone,
      @NonNull RadioButton btnNewNoneNew, @NonNull RadioButton btnNewNoseHeight,
      @NonNull RadioButton btnNewNoseWidth, @NonNull RadioButton btnNewRuddy,
      @NonNull RadioButton btnNewSmallFace, @NonNull RadioButton btnNewSmallMouth,
      @NonNull RadioButton btnNewThinFace, @NonNull RadioButton btnNewWhitening,
      @NonNull TextView btnReset, @NonNull HorizontalScrollView hsvBeauty,
      @NonNull HorizontalScrollView hsvSenses, @NonNull View line, @NonNull LinearLayout llBeauty,
      @NonNull LinearLayout llFragment, @NonNull RadioGroup rgBeaut, @NonNull RadioGroup rgSenses,
      @NonNull ExtSeekBar2 sbBeauty, @NonNull ExtSeekBar3 sbBeautyNew) {
    this.rootView = rootView;
    this.btnContrast = btnContrast;
    this.btnNewBinocularSpacing = btnNewBinocularSpacing;
    this.btnNewEyeHeight = btnNewEyeHeight;
    this.btnNewEyeSize = btnNewEyeSize;
    this.btnNewEyebrowHeight = btnNewEyebrowHeight;
    this.btnNewEyebrowSpacing = btnNewEyebrowSpacing;
    this.btnNewEyebrowTailElevation = btnNewEyebrowTailElevation;
    this.btnNewEyebrowThickness = btnNewEyebrowThickness;
    this.btnNewEyetailElevation = btnNewEyetailElevation;
    this.btnNewFuBlue = btnNewFuBlue;
    this.btnNewNarrowFace = btnNewNarrowFace;
    this.btnNewNone = btnNewNone;
    this.btnNewNoneNew = btnNewNoneNew;
    this.btnNewNoseHeight = btnNewNoseHeight;
    this.btnNewNoseWidth = btnNewNoseWidth;
    this.btnNewRuddy = btnNewRuddy;
    this.btnNewSmallFace = btnNewSmallFace;
    this.btnNewSmallMouth = btnNewSmallMouth;
    this.btnNewThinFace = btnNewThinFace;
    this.btnNewWhitening = btnNewWhitening;
    this.btnReset = btnReset;
    this.hsvBeauty = hsvBeauty;
    this.hsvSenses = hsvSenses;
    this.line = line;
    this.llBeauty = llBeauty;
    this.llFragment = llFragment;
    this.rgBeaut = rgBeaut;
    this.rgSenses = rgSenses;
    this.sbBeauty = sbBeauty;
    this.sbBeautyNew = sbBeautyNew;
  }

  /**
   * Returns the LinearLayout root, which is the view callers place in their own hierarchy.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no ViewGroup to build LayoutParams from, so the root's
   * layout_ attributes are not applied until the root is added somewhere.
   */
  @NonNull
  public static FragmentBeautyLayoutNewNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because it is dereferenced for addView.
   */
  @NonNull
  public static FragmentBeautyLayoutNewNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only supplies LayoutParams for the root; the addView below
    // is the only place the root joins parent.
    View root = inflater.inflate(R.layout.fragment_beauty_layout_new_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws after addView has run, the root has already been added to parent.
    return bind(root);
  }

  /**
   * Accepts a root from any source, not only from inflate; rootView must be a LinearLayout, or the
   * cast for llFragment throws ClassCastException.
   */
  @NonNull
  public static FragmentBeautyLayoutNewNewBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up. At a break it still names the missing view, which
    // the code after the block uses for its message.
    int id;
    // Labeled block: each failed lookup breaks out of it and skips the constructor call, so
    // control reaches the throw only when a view is missing.
    missingId: {
      id = R.id.btnContrast;
      // findChildViewById searches beneath rootView, and its result is cast to this local's type.
      // A view with this ID but another class therefore fails with ClassCastException instead of
      // returning null.
      TextView btnContrast = ViewBindings.findChildViewById(rootView, id);
      if (btnContrast == null) {
        break missingId;
      }

      // Example: if btnContrast is found but this lookup returns null, id still equals
      // R.id.btn_new_binocular_spacing at the break. The message then ends with that ID's name in
      // the form package:id/btn_new_binocular_spacing.
      id = R.id.btn_new_binocular_spacing;
      RadioButton btnNewBinocularSpacing = ViewBindings.findChildViewById(rootView, id);
      if (btnNewBinocularSpacing == null) {
        break missingId;
      }

      id = R.id.btn_new_eye_height;
      RadioButton btnNewEyeHeight = ViewBindings.findChildViewById(rootView, id);
      if (btnNewEyeHeight == null) {
        break missingId;
      }

      id = R.id.btn_new_eye_size;
      RadioButton btnNewEyeSize = ViewBindings.findChildViewById(rootView, id);
      if (btnNewEyeSize == null) {
        break missingId;
      }

      id = R.id.btn_new_eyebrow_height;
      RadioButton btnNewEyebrowHeight = ViewBindings.findChildViewById(rootView, id);
      if (btnNewEyebrowHeight == null) {
        break missingId;
      }

      id = R.id.btn_new_eyebrow_spacing;
      RadioButton btnNewEyebrowSpacing = ViewBindings.findChildViewById(rootView, id);
      if (btnNewEyebrowSpacing == null) {
        break missingId;
      }

      id = R.id.btn_new_eyebrow_tail_elevation;
      RadioButton btnNewEyebrowTailElevation = ViewBindings.findChildViewById(rootView, id);
      if (btnNewEyebrowTailElevation == null) {
        break missingId;
      }

      id = R.id.btn_new_eyebrow_thickness;
      RadioButton btnNewEyebrowThickness = ViewBindings.findChildViewById(rootView, id);
      if (btnNewEyebrowThickness == null) {
        break missingId;
      }

      id = R.id.btn_new_eyetail_elevation;
      RadioButton btnNewEyetailElevation = ViewBindings.findChildViewById(rootView, id);
      if (btnNewEyetailElevation == null) {
        break missingId;
      }

      id = R.id.btn_new_fu_blue;
      RadioButton btnNewFuBlue = ViewBindings.findChildViewById(rootView, id);
      if (btnNewFuBlue == null) {
        break missingId;
      }

      id = R.id.btn_new_narrow_face;
      RadioButton btnNewNarrowFace = ViewBindings.findChildViewById(rootView, id);
      if (btnNewNarrowFace == null) {
        break missingId;
      }

      id = R.id.btn_new_none;
      RadioButton btnNewNone = ViewBindings.findChildViewById(rootView, id);
      if (btnNewNone == null) {
        break missingId;
      }

      id = R.id.btn_new_none_new;
      RadioButton btnNewNoneNew = ViewBindings.findChildViewById(rootView, id);
      if (btnNewNoneNew == null) {
        break missingId;
      }

      id = R.id.btn_new_nose_height;
      RadioButton btnNewNoseHeight = ViewBindings.findChildViewById(rootView, id);
      if (btnNewNoseHeight == null) {
        break missingId;
      }

      id = R.id.btn_new_nose_width;
      RadioButton btnNewNoseWidth = ViewBindings.findChildViewById(rootView, id);
      if (btnNewNoseWidth == null) {
        break missingId;
      }

      id = R.id.btn_new_ruddy;
      RadioButton btnNewRuddy = ViewBindings.findChildViewById(rootView, id);
      if (btnNewRuddy == null) {
        break missingId;
      }

      id = R.id.btn_new_small_face;
      RadioButton btnNewSmallFace = ViewBindings.findChildViewById(rootView, id);
      if (btnNewSmallFace == null) {
        break missingId;
      }

      id = R.id.btn_new_small_mouth;
      RadioButton btnNewSmallMouth = ViewBindings.findChildViewById(rootView, id);
      if (btnNewSmallMouth == null) {
        break missingId;
      }

      id = R.id.btn_new_thin_face;
      RadioButton btnNewThinFace = ViewBindings.findChildViewById(rootView, id);
      if (btnNewThinFace == null) {
        break missingId;
      }

      id = R.id.btn_new_whitening;
      RadioButton btnNewWhitening = ViewBindings.findChildViewById(rootView, id);
      if (btnNewWhitening == null) {
        break missingId;
      }

      id = R.id.btnReset;
      TextView btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.hsv_beauty;
      HorizontalScrollView hsvBeauty = ViewBindings.findChildViewById(rootView, id);
      if (hsvBeauty == null) {
        break missingId;
      }

      id = R.id.hsv_senses;
      HorizontalScrollView hsvSenses = ViewBindings.findChildViewById(rootView, id);
      if (hsvSenses == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.ll_beauty;
      LinearLayout llBeauty = ViewBindings.findChildViewById(rootView, id);
      if (llBeauty == null) {
        break missingId;
      }

      // The root is used directly instead of being looked up. Because this cast comes after the
      // earlier lookups, a missing child ahead of it is reported before a wrong root type.
      LinearLayout llFragment = (LinearLayout) rootView;

      id = R.id.rg_beaut;
      RadioGroup rgBeaut = ViewBindings.findChildViewById(rootView, id);
      if (rgBeaut == null) {
        break missingId;
      }

      id = R.id.rg_senses;
      RadioGroup rgSenses = ViewBindings.findChildViewById(rootView, id);
      if (rgSenses == null) {
        break missingId;
      }

      id = R.id.sb_beauty;
      ExtSeekBar2 sbBeauty = ViewBindings.findChildViewById(rootView, id);
      if (sbBeauty == null) {
        break missingId;
      }

      // Last lookup; passing this check means every required view was found.
      id = R.id.sb_beauty_new;
      ExtSeekBar3 sbBeautyNew = ViewBindings.findChildViewById(rootView, id);
      if (sbBeautyNew == null) {
        break missingId;
      }

      // llFragment is passed twice, once as rootView and once as its own field, so getRoot() and
      // llFragment return the same object.
      return new FragmentBeautyLayoutNewNewBinding(llFragment, btnContrast, btnNewBinocularSpacing,
          btnNewEyeHeight, btnNewEyeSize, btnNewEyebrowHeight, btnNewEyebrowSpacing,
          btnNewEyebrowTailElevation, btnNewEyebrowThickness, btnNewEyetailElevation, btnNewFuBlue,
          btnNewNarrowFace, btnNewNone, btnNewNoneNew, btnNewNoseHeight, btnNewNoseWidth,
          btnNewRuddy, btnNewSmallFace, btnNewSmallMouth, btnNewThinFace, btnNewWhitening,
          btnReset, hsvBeauty, hsvSenses, line, llBeauty, llFragment, rgBeaut, rgSenses, sbBeauty,
          sbBeautyNew);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/entry name. Because lookups stop at the first miss, only one ID is reported
    // even when several views are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
