/*
 * Turns the subtitle style layout, rooted at a ScrollView, into one object holding typed
 * references to its color picker views, eight BoldRadioButton tabs, a preset RecyclerView and nine
 * nested bindings for sub-layouts. Callers either inflate the layout through one of the two
 * inflate overloads or pass an already inflated view to bind, and both routes end in bind. bind
 * looks up every required id under the root and only then calls the private constructor. Every
 * reference is final, so the object reflects the view tree at bind time, and a missing view is
 * reported as a NullPointerException naming its id.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ColorDragView;
import com.pelvovik.ui.StrawColorView;
import com.dalrivio.widget.BoldRadioButton;

public final class FragmentEditSubtitleStyleBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Nested bindings like this one are built in bind from the view found under this id, so their
   * own fields reach into that sub-layout.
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

  /**
   * Despite its name, this holds the binding of the stroke sub-layout, as its type
   * VemultitrackSubStrokeLayoutBinding shows, rather than a plain view.
   */
  @NonNull
  public final VemultitrackSubStrokeLayoutBinding llSeekbar;

  @NonNull
  public final VemultitrackSubShadowLayoutBinding llShadow;

  @NonNull
  public final VemultitrackSubTextSizeLayoutBinding llWordSize;

  /**
   * The eight BoldRadioButton fields from here to rbText are each looked up on their own; nothing
   * in this class groups them or tracks which one is checked.
   */
  @NonNull
  public final BoldRadioButton rbAlign;

  @NonNull
  public final BoldRadioButton rbBold;

  @NonNull
  public final BoldRadioButton rbCurved;

  @NonNull
  public final BoldRadioButton rbGlow;

  @NonNull
  public final BoldRadioButton rbLabel;

  @NonNull
  public final BoldRadioButton rbShadow;

  @NonNull
  public final BoldRadioButton rbStroke;

  @NonNull
  public final BoldRadioButton rbText;

  @NonNull
  public final RecyclerView rvPreset;

  /**
   * The field name follows the layout id staraw_color, which bind looks up for it.
   */
  @NonNull
  public final StrawColorView starawColor;

  /**
   * Private so that instances only come from bind, which has already checked every argument; the
   * constructor itself does no checks and only stores references.
   */
  private FragmentEditSubtitleStyleBinding(@NonNull ScrollView rootView,
      @NonNull VemultitrackSubBgConfigLayoutBinding bgConfigLayout,
      @NonNull VemultitrackSubBgLayoutBinding bgLayout, @NonNull ImageView btnColorNone,
      @NonNull ColorDragView color, @NonNull ImageView colorStraw, @NonNull ImageView colorSwatches,
      @NonNull VemultitrackSubCurvedLayoutBinding curvedLayout,
      @NonNull VemultitrackSubGlowLayoutBinding glowLayout,
      @NonNull HorizontalScrollView hsvColor, @NonNull VemultitrackSubAlignLayoutBinding llAlign,
      @NonNull VemultitrackSubBoldLayoutBinding llBoldItalic, @NonNull LinearLayout llColor,
      @NonNull LinearLayout llColorSelect, @NonNull VemultitrackSubStrokeLayoutBinding llSeekbar,
      @NonNull VemultitrackSubShadowLayoutBinding llShadow,
      @NonNull VemultitrackSubTextSizeLayoutBinding llWordSize, @NonNull BoldRadioButton rbAlign,
      @NonNull BoldRadioButton rbBold, @NonNull BoldRadioButton rbCurved,
      @NonNull BoldRadioButton rbGlow, @NonNull BoldRadioButton rbLabel,
      @NonNull BoldRadioButton rbShadow, @NonNull BoldRadioButton rbStroke,
      @NonNull BoldRadioButton rbText, @NonNull RecyclerView rvPreset,
      @NonNull StrawColorView starawColor) {
    this.rootView = rootView;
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
    this.rvPreset = rvPreset;
    this.starawColor = starawColor;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the same ScrollView that was passed to bind, so a fragment can hand it back as its
    // view while keeping the typed fields.
    return rootView;
  }

  @NonNull
  public static FragmentEditSubtitleStyleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditSubtitleStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params, and
    // attachToRoot is always false so the returned view is the layout root itself, which bind must
    // receive; with true the inflater would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_edit_subtitle_style, parent, false);
    // Attaching is done by hand after inflation, so a true attachToParent requires a non-null
    // parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching happens before bind, so if a required view is missing the root is already inside
    // parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static FragmentEditSubtitleStyleBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; after a break it is the first id that was not found,
    // which the error message then uses.
    int id;
    // The labeled block lets every failed lookup jump to one shared error path with a single break
    // instead of repeating the throw.
    missingId: {
      id = R.id.bgConfigLayout;
      // findChildViewById searches the root's children and their descendants, not the root itself,
      // and returns null when no view has the id.
      View bgConfigLayout = ViewBindings.findChildViewById(rootView, id);
      if (bgConfigLayout == null) {
        break missingId;
      }
      // The found view is turned into its own binding at once; if that nested bind throws, the
      // exception propagates out of this bind unchanged.
      VemultitrackSubBgConfigLayoutBinding binding_bgConfigLayout = VemultitrackSubBgConfigLayoutBinding.bind(bgConfigLayout);

      id = R.id.bgLayout;
      View bgLayout = ViewBindings.findChildViewById(rootView, id);
      if (bgLayout == null) {
        break missingId;
      }
      VemultitrackSubBgLayoutBinding binding_bgLayout = VemultitrackSubBgLayoutBinding.bind(bgLayout);

      id = R.id.btn_color_none;
      // Plain views are assigned straight from the generic lookup, so a view with this id but
      // another class fails here with a ClassCastException rather than through the missing-id
      // path.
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
      View llSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (llSeekbar == null) {
        break missingId;
      }
      // The view found under ll_seekbar is bound as the stroke sub-layout, matching the field
      // type.
      VemultitrackSubStrokeLayoutBinding binding_llSeekbar = VemultitrackSubStrokeLayoutBinding.bind(llSeekbar);

      id = R.id.ll_shadow;
      View llShadow = ViewBindings.findChildViewById(rootView, id);
      if (llShadow == null) {
        break missingId;
      }
      VemultitrackSubShadowLayoutBinding binding_llShadow = VemultitrackSubShadowLayoutBinding.bind(llShadow);

      id = R.id.ll_word_size;
      View llWordSize = ViewBindings.findChildViewById(rootView, id);
      if (llWordSize == null) {
        break missingId;
      }
      VemultitrackSubTextSizeLayoutBinding binding_llWordSize = VemultitrackSubTextSizeLayoutBinding.bind(llWordSize);

      id = R.id.rb_align;
      BoldRadioButton rbAlign = ViewBindings.findChildViewById(rootView, id);
      if (rbAlign == null) {
        break missingId;
      }

      id = R.id.rb_bold;
      BoldRadioButton rbBold = ViewBindings.findChildViewById(rootView, id);
      if (rbBold == null) {
        break missingId;
      }

      id = R.id.rb_curved;
      BoldRadioButton rbCurved = ViewBindings.findChildViewById(rootView, id);
      if (rbCurved == null) {
        break missingId;
      }

      id = R.id.rb_glow;
      BoldRadioButton rbGlow = ViewBindings.findChildViewById(rootView, id);
      if (rbGlow == null) {
        break missingId;
      }

      id = R.id.rb_label;
      BoldRadioButton rbLabel = ViewBindings.findChildViewById(rootView, id);
      if (rbLabel == null) {
        break missingId;
      }

      id = R.id.rb_shadow;
      BoldRadioButton rbShadow = ViewBindings.findChildViewById(rootView, id);
      if (rbShadow == null) {
        break missingId;
      }

      id = R.id.rb_stroke;
      BoldRadioButton rbStroke = ViewBindings.findChildViewById(rootView, id);
      if (rbStroke == null) {
        break missingId;
      }

      id = R.id.rb_text;
      BoldRadioButton rbText = ViewBindings.findChildViewById(rootView, id);
      if (rbText == null) {
        break missingId;
      }

      id = R.id.rv_preset;
      RecyclerView rvPreset = ViewBindings.findChildViewById(rootView, id);
      if (rvPreset == null) {
        break missingId;
      }

      id = R.id.staraw_color;
      StrawColorView starawColor = ViewBindings.findChildViewById(rootView, id);
      if (starawColor == null) {
        break missingId;
      }

      // Reached only when all twenty-six lookups succeeded; the cast assumes the inflated root is
      // a ScrollView and throws ClassCastException for any other root.
      return new FragmentEditSubtitleStyleBinding((ScrollView) rootView, binding_bgConfigLayout,
          binding_bgLayout, btnColorNone, color, colorStraw, colorSwatches, binding_curvedLayout,
          binding_glowLayout, hsvColor, binding_llAlign, binding_llBoldItalic, llColor,
          llColorSelect, binding_llSeekbar, binding_llShadow, binding_llWordSize, rbAlign, rbBold,
          rbCurved, rbGlow, rbLabel, rbShadow, rbStroke, rbText, rvPreset, starawColor);
    }
    // getResourceName turns the numeric id into its full name in the package:type/entry form, so
    // the message points at the layout entry that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
