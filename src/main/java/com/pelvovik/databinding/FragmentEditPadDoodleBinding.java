/*
 * Binds the fragment_edit_pad_doodle layout to typed fields, so callers reach its twenty-five
 * named child views without repeated lookups. Both inflate methods build the view tree from the
 * layout resource and pass its root to bind. bind looks up each child by id in a fixed order and
 * calls the private constructor only after every lookup succeeds. A missing child stops bind at
 * the first failure with a NullPointerException naming that id, so any binding that is returned
 * holds every view. The root must be a RelativeLayout, and getRoot returns that same object.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.pelvovik.R;
import com.pelvovik.ui.ColorDragView;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.StrawColorView;

/**
 * View binding for the fragment_edit_pad_doodle layout.
 */
public final class FragmentEditPadDoodleBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot; bind casts the view it receives to
   * RelativeLayout, so a layout with a different root type fails there with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field holds a view that bind found by id under the root; none is null once the
   * constructor has run, because bind throws before construction if any lookup fails.
   */
  @NonNull
  public final ExtSeekBar2 barValue;

  @NonNull
  public final RadioButton btnAlpha;

  @NonNull
  public final RadioButton btnColor;

  @NonNull
  public final RadioButton btnHardness;

  @NonNull
  public final RadioButton btnPen;

  @NonNull
  public final RadioButton btnPenEraser;

  @NonNull
  public final ImageView btnReduction;

  @NonNull
  public final ImageView btnRevoke;

  @NonNull
  public final RadioButton btnShape;

  @NonNull
  public final RadioButton btnSize;

  @NonNull
  public final ImageView btnSure;

  @NonNull
  public final ColorDragView color;

  @NonNull
  public final ImageView colorStraw;

  @NonNull
  public final ImageView colorSwatches;

  @NonNull
  public final LinearLayout hsvColor;

  @NonNull
  public final LinearLayout llColorSelect;

  @NonNull
  public final LinearLayout llFragment;

  @NonNull
  public final LinearLayout llRevoke;

  @NonNull
  public final LinearLayout llSubtitleEdit;

  @NonNull
  public final RadioGroup rgMenu;

  @NonNull
  public final RadioGroup rgPen;

  @NonNull
  public final RecyclerView rvShape;

  @NonNull
  public final RecyclerView rvSort;

  @NonNull
  public final StrawColorView starawColor;

  @NonNull
  public final ViewPager2 viewpager;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * it only stores the references and does no work of its own.
   */
  private FragmentEditPadDoodleBinding(@NonNull RelativeLayout rootView,
      @NonNull ExtSeekBar2 barValue, @NonNull RadioButton btnAlpha, @NonNull RadioButton btnColor,
      @NonNull RadioButton btnHardness, @NonNull RadioButton btnPen,
      @NonNull RadioButton btnPenEraser, @NonNull ImageView btnReduction,
      @NonNull ImageView btnRevoke, @NonNull RadioButton btnShape, @NonNull RadioButton btnSize,
      @NonNull ImageView btnSure, @NonNull ColorDragView color, @NonNull ImageView colorStraw,
      @NonNull ImageView colorSwatches, @NonNull LinearLayout hsvColor,
      @NonNull LinearLayout llColorSelect, @NonNull LinearLayout llFragment,
      @NonNull LinearLayout llRevoke, @NonNull LinearLayout llSubtitleEdit,
      @NonNull RadioGroup rgMenu, @NonNull RadioGroup rgPen, @NonNull RecyclerView rvShape,
      @NonNull RecyclerView rvSort, @NonNull StrawColorView starawColor,
      @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.barValue = barValue;
    this.btnAlpha = btnAlpha;
    this.btnColor = btnColor;
    this.btnHardness = btnHardness;
    this.btnPen = btnPen;
    this.btnPenEraser = btnPenEraser;
    this.btnReduction = btnReduction;
    this.btnRevoke = btnRevoke;
    this.btnShape = btnShape;
    this.btnSize = btnSize;
    this.btnSure = btnSure;
    this.color = color;
    this.colorStraw = colorStraw;
    this.colorSwatches = colorSwatches;
    this.hsvColor = hsvColor;
    this.llColorSelect = llColorSelect;
    this.llFragment = llFragment;
    this.llRevoke = llRevoke;
    this.llSubtitleEdit = llSubtitleEdit;
    this.rgMenu = rgMenu;
    this.rgPen = rgPen;
    this.rvShape = rvShape;
    this.rvSort = rvSort;
    this.starawColor = starawColor;
    this.viewpager = viewpager;
  }

  /**
   * Returns the root held by the binding, which is the view passed to bind or the one produced by
   * inflate.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attaching; without a parent the inflated root
   * gets no layout params generated from a container.
   */
  @NonNull
  public static FragmentEditPadDoodleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout, optionally adds it to parent, then binds it; the views are looked up only
   * after the tree is attached or left detached.
   */
  @NonNull
  public static FragmentEditPadDoodleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the inflater can create matching layout params, but false so the inflater
    // itself does not attach the view; attaching is done just below instead.
    View root = inflater.inflate(R.layout.fragment_edit_pad_doodle, parent, false);
    // parent must be non-null whenever attachToParent is true, or the addView call fails with a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the views in declaration order and builds the binding; the first id that cannot be
   * found becomes the error message, and the checks after it are never reached.
   */
  @NonNull
  public static FragmentEditPadDoodleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The labelled block is left early only by break; the normal path returns from inside it, so
    // the code after the block runs only when a lookup has failed.
    missingId: {
      // id is set before each lookup, so after a break it still holds the id that failed; for
      // example, if btnSure is missing, id ends as R.id.btnSure and the message names that
      // resource.
      id = R.id.barValue;
      ExtSeekBar2 barValue = ViewBindings.findChildViewById(rootView, id);
      if (barValue == null) {
        break missingId;
      }

      id = R.id.btnAlpha;
      RadioButton btnAlpha = ViewBindings.findChildViewById(rootView, id);
      if (btnAlpha == null) {
        break missingId;
      }

      id = R.id.btnColor;
      RadioButton btnColor = ViewBindings.findChildViewById(rootView, id);
      if (btnColor == null) {
        break missingId;
      }

      id = R.id.btnHardness;
      RadioButton btnHardness = ViewBindings.findChildViewById(rootView, id);
      if (btnHardness == null) {
        break missingId;
      }

      id = R.id.btnPen;
      RadioButton btnPen = ViewBindings.findChildViewById(rootView, id);
      if (btnPen == null) {
        break missingId;
      }

      id = R.id.btnPenEraser;
      RadioButton btnPenEraser = ViewBindings.findChildViewById(rootView, id);
      if (btnPenEraser == null) {
        break missingId;
      }

      // Resource ids in this layout mix camel case and underscores, while the fields are camel
      // case; the mapping here, such as btn_reduction to btnReduction, is the one to keep when
      // renaming.
      id = R.id.btn_reduction;
      ImageView btnReduction = ViewBindings.findChildViewById(rootView, id);
      if (btnReduction == null) {
        break missingId;
      }

      id = R.id.btn_revoke;
      ImageView btnRevoke = ViewBindings.findChildViewById(rootView, id);
      if (btnRevoke == null) {
        break missingId;
      }

      id = R.id.btnShape;
      RadioButton btnShape = ViewBindings.findChildViewById(rootView, id);
      if (btnShape == null) {
        break missingId;
      }

      id = R.id.btnSize;
      RadioButton btnSize = ViewBindings.findChildViewById(rootView, id);
      if (btnSize == null) {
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
      LinearLayout hsvColor = ViewBindings.findChildViewById(rootView, id);
      if (hsvColor == null) {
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

      id = R.id.ll_revoke;
      LinearLayout llRevoke = ViewBindings.findChildViewById(rootView, id);
      if (llRevoke == null) {
        break missingId;
      }

      id = R.id.ll_subtitle_edit;
      LinearLayout llSubtitleEdit = ViewBindings.findChildViewById(rootView, id);
      if (llSubtitleEdit == null) {
        break missingId;
      }

      id = R.id.rgMenu;
      RadioGroup rgMenu = ViewBindings.findChildViewById(rootView, id);
      if (rgMenu == null) {
        break missingId;
      }

      id = R.id.rgPen;
      RadioGroup rgPen = ViewBindings.findChildViewById(rootView, id);
      if (rgPen == null) {
        break missingId;
      }

      id = R.id.rvShape;
      RecyclerView rvShape = ViewBindings.findChildViewById(rootView, id);
      if (rvShape == null) {
        break missingId;
      }

      id = R.id.rv_sort;
      RecyclerView rvSort = ViewBindings.findChildViewById(rootView, id);
      if (rvSort == null) {
        break missingId;
      }

      id = R.id.staraw_color;
      StrawColorView starawColor = ViewBindings.findChildViewById(rootView, id);
      if (starawColor == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Reached only when all twenty-five lookups found a view; the cast assumes the root given to
      // bind is the RelativeLayout from this layout.
      return new FragmentEditPadDoodleBinding((RelativeLayout) rootView, barValue, btnAlpha,
          btnColor, btnHardness, btnPen, btnPenEraser, btnReduction, btnRevoke, btnShape, btnSize,
          btnSure, color, colorStraw, colorSwatches, hsvColor, llColorSelect, llFragment, llRevoke,
          llSubtitleEdit, rgMenu, rgPen, rvShape, rvSort, starawColor, viewpager);
    }
    // Converts the failing numeric id to its resource name for a readable message; getResourceName
    // throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is used so a missing view shows up at bind time, not later as a null
    // field dereference.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
