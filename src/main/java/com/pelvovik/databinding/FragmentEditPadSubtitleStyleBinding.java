/*
 * Wraps one inflated subtitle-style layout, whose root is a ScrollView, in an object whose final
 * fields point straight at its required child views and at bindings for seven included
 * sub-layouts. Either inflate method builds the view tree from
 * R.layout.fragment_edit_pad_subtitle_style and hands its root to bind, or a caller passes an
 * existing root to bind directly. bind looks up every child by id and wraps each included
 * sub-layout in its own binding class. It then either calls the private constructor with all
 * results or throws, naming the first id it could not find. Nothing is looked up again after
 * construction, so the fields never change for the life of the object.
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
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ColorDragView;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.StrawColorView;
import com.dalrivio.widget.BoldRadioButton;

/**
 * Instances are created only through bind, because the constructor is private, so every field of a
 * built object has already passed bind's null check.
 */
public final class FragmentEditPadSubtitleStyleBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the interface's View return type to
   * ScrollView so callers can use scrolling methods without a cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ExtSeekBar2 barAlpha;

  @NonNull
  public final ExtSeekBar2 barAngle;

  @NonNull
  public final ExtSeekBar2 barDistance;

  @NonNull
  public final ExtSeekBar2 barRadius;

  /**
   * This field and the other fields of a Vemultitrack...Binding type hold binding objects, not
   * views; the included view itself is reached through that binding's getRoot.
   */
  @NonNull
  public final VemultitrackSubBgConfigLayoutBinding bgConfigLayout;

  @NonNull
  public final VemultitrackSubBgLayoutBinding bgLayout;

  @NonNull
  public final ImageView btnColorNone;

  @NonNull
  public final ColorDragView color;

  @NonNull
  public final ImageView colorStraw;

  @NonNull
  public final ImageView colorSwatches;

  @NonNull
  public final VemultitrackSubCurvedLayoutBinding curvedLayout;

  @NonNull
  public final VemultitrackSubGlowLayoutBinding glowLayout;

  @NonNull
  public final HorizontalScrollView hsvColor;

  @NonNull
  public final VemultitrackSubAlignLayoutBinding llAlign;

  @NonNull
  public final VemultitrackSubBoldLayoutBinding llBoldItalic;

  @NonNull
  public final LinearLayout llColor;

  @NonNull
  public final LinearLayout llColorSelect;

  @NonNull
  public final LinearLayout llSeekbar;

  @NonNull
  public final LinearLayout llShadow;

  @NonNull
  public final VemultitrackSubTextSizeLayoutBinding llWordSize;

  @NonNull
  public final RadioButton rbAlign;

  @NonNull
  public final RadioButton rbBold;

  @NonNull
  public final RadioButton rbCurved;

  @NonNull
  public final BoldRadioButton rbGlow;

  @NonNull
  public final RadioButton rbLabel;

  @NonNull
  public final RadioButton rbShadow;

  @NonNull
  public final RadioButton rbStroke;

  @NonNull
  public final RadioButton rbText;

  @NonNull
  public final RadioGroup rgMenu;

  @NonNull
  public final RecyclerView rvPreset;

  @NonNull
  public final ExtSeekBar2 seekbar;

  @NonNull
  public final StrawColorView starawColor;

  @NonNull
  public final TextView tvAlpha;

  @NonNull
  public final TextView tvAngle;

  @NonNull
  public final TextView tvBarValue;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvRadius;

  /**
   * Stores the arguments unchanged and does no checks of its own, so it relies on bind to have
   * rejected nulls and to pass them in exactly this order; several parameters share a type (five
   * ExtSeekBar2, five TextView, seven RadioButton), so a swapped argument would still compile.
   */
  private FragmentEditPadSubtitleStyleBinding(@NonNull ScrollView rootView,
      @NonNull ExtSeekBar2 barAlpha, @NonNull ExtSeekBar2 barAngle, @NonNull ExtSeekBar2 barDistance,
      @NonNull ExtSeekBar2 barRadius, @NonNull VemultitrackSubBgConfigLayoutBinding bgConfigLayout,
      @NonNull VemultitrackSubBgLayoutBinding bgLayout, @NonNull ImageView btnColorNone,
      @NonNull ColorDragView color, @NonNull ImageView colorStraw, @NonNull ImageView colorSwatches,
      @NonNull VemultitrackSubCurvedLayoutBinding curvedLayout,
      @NonNull VemultitrackSubGlowLayoutBinding glowLayout, @NonNull HorizontalScrollView hsvColor,
      @NonNull VemultitrackSubAlignLayoutBinding llAlign,
      @NonNull VemultitrackSubBoldLayoutBinding llBoldItalic, @NonNull LinearLayout llColor,
      @NonNull LinearLayout llColorSelect, @NonNull LinearLayout llSeekbar,
      @NonNull LinearLayout llShadow, @NonNull VemultitrackSubTextSizeLayoutBinding llWordSize,
      @NonNull RadioButton rbAlign, @NonNull RadioButton rbBold, @NonNull RadioButton rbCurved,
      @NonNull BoldRadioButton rbGlow, @NonNull RadioButton rbLabel, @NonNull RadioButton rbShadow,
      @NonNull RadioButton rbStroke, @NonNull RadioButton rbText, @NonNull RadioGroup rgMenu,
      @NonNull RecyclerView rvPreset, @NonNull ExtSeekBar2 seekbar,
      @NonNull StrawColorView starawColor, @NonNull TextView tvAlpha, @NonNull TextView tvAngle,
      @NonNull TextView tvBarValue, @NonNull TextView tvDistance, @NonNull TextView tvRadius) {
    this.rootView = rootView;
    this.barAlpha = barAlpha;
    this.barAngle = barAngle;
    this.barDistance = barDistance;
    this.barRadius = barRadius;
    this.bgConfigLayout = bgConfigLayout;
    this.bgLayout = bgLayout;
    this.btnColorNone = btnColorNone;
    this.color = color;
    this.colorStraw = colorStraw;
    this.colorSwatches = colorSwatches;
    this.curvedLayout = curvedLayout;
    this.glowLayout = glowLayout;
    this.hsvColor = hsvColor;
    this.llAlign = llAlign;
    this.llBoldItalic = llBoldItalic;
    this.llColor = llColor;
    this.llColorSelect = llColorSelect;
    this.llSeekbar = llSeekbar;
    this.llShadow = llShadow;
    this.llWordSize = llWordSize;
    this.rbAlign = rbAlign;
    this.rbBold = rbBold;
    this.rbCurved = rbCurved;
    this.rbGlow = rbGlow;
    this.rbLabel = rbLabel;
    this.rbShadow = rbShadow;
    this.rbStroke = rbStroke;
    this.rbText = rbText;
    this.rgMenu = rgMenu;
    this.rvPreset = rvPreset;
    this.seekbar = seekbar;
    this.starawColor = starawColor;
    this.tvAlpha = tvAlpha;
    this.tvAngle = tvAngle;
    this.tvBarValue = tvBarValue;
    this.tvDistance = tvDistance;
    this.tvRadius = tvRadius;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent, so layout parameters are not taken from
   * any parent and the root stays detached until the caller adds it somewhere.
   */
  @NonNull
  public static FragmentEditPadSubtitleStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditPadSubtitleStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the inflater build layout parameters
    // suited to that parent; attaching is left to the next step, so the returned view is always
    // the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_edit_pad_subtitle_style, parent, false);
    // The view is added to parent before bind runs, so if a required child is missing the
    // exception is thrown after the view is already attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works for any root whose descendants carry the required ids, not only trees from inflate; a
   * missing view comes back as null from ViewBindings.findChildViewById and is turned into the
   * exception at the end, instead of failing later at first use in a caller.
   */
  @NonNull
  public static FragmentEditPadSubtitleStyleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step sets id before its lookup so that, on a break, id already names the view that
      // was not found; the order of the steps therefore decides which id is reported when several
      // are missing, e.g. with bar_alpha present but bar_angle and bar_radius both absent, the
      // report names bar_angle.
      id = R.id.bar_alpha;
      ExtSeekBar2 barAlpha = ViewBindings.findChildViewById(rootView, id);
      if (barAlpha == null) {
        break missingId;
      }

      id = R.id.bar_angle;
      ExtSeekBar2 barAngle = ViewBindings.findChildViewById(rootView, id);
      if (barAngle == null) {
        break missingId;
      }

      id = R.id.bar_distance;
      ExtSeekBar2 barDistance = ViewBindings.findChildViewById(rootView, id);
      if (barDistance == null) {
        break missingId;
      }

      id = R.id.bar_radius;
      ExtSeekBar2 barRadius = ViewBindings.findChildViewById(rootView, id);
      if (barRadius == null) {
        break missingId;
      }

      id = R.id.bgConfigLayout;
      View bgConfigLayout = ViewBindings.findChildViewById(rootView, id);
      if (bgConfigLayout == null) {
        break missingId;
      }
      // The nested binding is created only after the plain view has passed its null check, so the
      // included layout's bind is never handed null.
      VemultitrackSubBgConfigLayoutBinding binding_bgConfigLayout = VemultitrackSubBgConfigLayoutBinding.bind(bgConfigLayout);

      id = R.id.bgLayout;
      View bgLayout = ViewBindings.findChildViewById(rootView, id);
      if (bgLayout == null) {
        break missingId;
      }
      VemultitrackSubBgLayoutBinding binding_bgLayout = VemultitrackSubBgLayoutBinding.bind(bgLayout);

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

      id = R.id.curvedLayout;
      View curvedLayout = ViewBindings.findChildViewById(rootView, id);
      if (curvedLayout == null) {
        break missingId;
      }
      VemultitrackSubCurvedLayoutBinding binding_curvedLayout = VemultitrackSubCurvedLayoutBinding.bind(curvedLayout);

      id = R.id.glowLayout;
      View glowLayout = ViewBindings.findChildViewById(rootView, id);
      if (glowLayout == null) {
        break missingId;
      }
      VemultitrackSubGlowLayoutBinding binding_glowLayout = VemultitrackSubGlowLayoutBinding.bind(glowLayout);

      id = R.id.hsv_color;
      HorizontalScrollView hsvColor = ViewBindings.findChildViewById(rootView, id);
      if (hsvColor == null) {
        break missingId;
      }

      id = R.id.ll_align;
      View llAlign = ViewBindings.findChildViewById(rootView, id);
      if (llAlign == null) {
        break missingId;
      }
      VemultitrackSubAlignLayoutBinding binding_llAlign = VemultitrackSubAlignLayoutBinding.bind(llAlign);

      id = R.id.ll_bold_italic;
      View llBoldItalic = ViewBindings.findChildViewById(rootView, id);
      if (llBoldItalic == null) {
        break missingId;
      }
      VemultitrackSubBoldLayoutBinding binding_llBoldItalic = VemultitrackSubBoldLayoutBinding.bind(llBoldItalic);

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

      id = R.id.ll_seekbar;
      LinearLayout llSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (llSeekbar == null) {
        break missingId;
      }

      id = R.id.ll_shadow;
      LinearLayout llShadow = ViewBindings.findChildViewById(rootView, id);
      if (llShadow == null) {
        break missingId;
      }

      id = R.id.ll_word_size;
      View llWordSize = ViewBindings.findChildViewById(rootView, id);
      if (llWordSize == null) {
        break missingId;
      }
      VemultitrackSubTextSizeLayoutBinding binding_llWordSize = VemultitrackSubTextSizeLayoutBinding.bind(llWordSize);

      id = R.id.rb_align;
      RadioButton rbAlign = ViewBindings.findChildViewById(rootView, id);
      if (rbAlign == null) {
        break missingId;
      }

      id = R.id.rb_bold;
      RadioButton rbBold = ViewBindings.findChildViewById(rootView, id);
      if (rbBold == null) {
        break missingId;
      }

      id = R.id.rb_curved;
      RadioButton rbCurved = ViewBindings.findChildViewById(rootView, id);
      if (rbCurved == null) {
        break missingId;
      }

      id = R.id.rb_glow;
      // The lookup's generic result is assigned without a type check, so a view of another class
      // under this id fails here with ClassCastException instead of taking the missing-view path;
      // the same holds for every typed lookup in this method.
      BoldRadioButton rbGlow = ViewBindings.findChildViewById(rootView, id);
      if (rbGlow == null) {
        break missingId;
      }

      id = R.id.rb_label;
      RadioButton rbLabel = ViewBindings.findChildViewById(rootView, id);
      if (rbLabel == null) {
        break missingId;
      }

      id = R.id.rb_shadow;
      RadioButton rbShadow = ViewBindings.findChildViewById(rootView, id);
      if (rbShadow == null) {
        break missingId;
      }

      id = R.id.rb_stroke;
      RadioButton rbStroke = ViewBindings.findChildViewById(rootView, id);
      if (rbStroke == null) {
        break missingId;
      }

      id = R.id.rb_text;
      RadioButton rbText = ViewBindings.findChildViewById(rootView, id);
      if (rbText == null) {
        break missingId;
      }

      id = R.id.rg_menu;
      RadioGroup rgMenu = ViewBindings.findChildViewById(rootView, id);
      if (rgMenu == null) {
        break missingId;
      }

      id = R.id.rv_preset;
      RecyclerView rvPreset = ViewBindings.findChildViewById(rootView, id);
      if (rvPreset == null) {
        break missingId;
      }

      id = R.id.seekbar;
      ExtSeekBar2 seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.staraw_color;
      StrawColorView starawColor = ViewBindings.findChildViewById(rootView, id);
      if (starawColor == null) {
        break missingId;
      }

      id = R.id.tv_alpha;
      TextView tvAlpha = ViewBindings.findChildViewById(rootView, id);
      if (tvAlpha == null) {
        break missingId;
      }

      id = R.id.tv_angle;
      TextView tvAngle = ViewBindings.findChildViewById(rootView, id);
      if (tvAngle == null) {
        break missingId;
      }

      id = R.id.tv_bar_value;
      TextView tvBarValue = ViewBindings.findChildViewById(rootView, id);
      if (tvBarValue == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_radius;
      TextView tvRadius = ViewBindings.findChildViewById(rootView, id);
      if (tvRadius == null) {
        break missingId;
      }

      // Reached only when all thirty-seven lookups returned non-null; the cast throws
      // ClassCastException if the root passed to bind is not a ScrollView, even when every child
      // was found.
      return new FragmentEditPadSubtitleStyleBinding((ScrollView) rootView, barAlpha, barAngle,
          barDistance, barRadius, binding_bgConfigLayout, binding_bgLayout, btnColorNone, color,
          colorStraw, colorSwatches, binding_curvedLayout, binding_glowLayout, hsvColor,
          binding_llAlign, binding_llBoldItalic, llColor, llColorSelect, llSeekbar, llShadow,
          binding_llWordSize, rbAlign, rbBold, rbCurved, rbGlow, rbLabel, rbShadow, rbStroke, rbText,
          rgMenu, rvPreset, seekbar, starawColor, tvAlpha, tvAngle, tvBarValue, tvDistance, tvRadius);
    }
    // Turns the numeric id into its full resource name of the form package:type/entry, e.g. ending
    // in id/bar_distance when that view was absent, so the message names the layout entry instead
    // of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view is reported by throwing, never by returning null, so callers of bind
    // and inflate never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
