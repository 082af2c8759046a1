/*
 * Binds the vemultitrack_sub_main_caption_menu_layout tree, rooted at a ConstraintLayout, to final
 * fields: one ImageView, one RadioGroup, one HorizontalScrollView and six BoldRadioButton
 * children. inflate loads the layout, attaches it on request and hands off to bind. bind checks
 * nine ids in turn and constructs the binding only when all of them resolve. Otherwise it throws a
 * NullPointerException naming the first id that was not found. The references never change after
 * construction.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.dalrivio.widget.BoldRadioButton;

public final class VemultitrackSubMainCaptionMenuLayoutBinding implements ViewBinding {
  /**
   * Root of the tree; all nine public views are searched for beneath it, so none of them can be
   * the root itself.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCaptionSure;

  @NonNull
  public final RadioGroup menu;

  @NonNull
  public final HorizontalScrollView menuBar;

  @NonNull
  public final BoldRadioButton menuEffect;

  @NonNull
  public final BoldRadioButton menuFlowerText;

  @NonNull
  public final BoldRadioButton menuFont;

  @NonNull
  public final BoldRadioButton menuLayout;

  @NonNull
  public final BoldRadioButton menuStyle;

  @NonNull
  public final BoldRadioButton menuTextTemplate;

  private VemultitrackSubMainCaptionMenuLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCaptionSure, @NonNull RadioGroup menu,
      @NonNull HorizontalScrollView menuBar, @NonNull BoldRadioButton menuEffect,
      @NonNull BoldRadioButton menuFlowerText, @NonNull BoldRadioButton menuFont,
      @NonNull BoldRadioButton menuLayout, @NonNull BoldRadioButton menuStyle,
      @NonNull BoldRadioButton menuTextTemplate) {
    this.rootView = rootView;
    this.ivCaptionSure = ivCaptionSure;
    this.menu = menu;
    this.menuBar = menuBar;
    this.menuEffect = menuEffect;
    this.menuFlowerText = menuFlowerText;
    this.menuFont = menuFont;
    this.menuLayout = menuLayout;
    this.menuStyle = menuStyle;
    this.menuTextTemplate = menuTextTemplate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackSubMainCaptionMenuLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackSubMainCaptionMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed to the inflater is always false; parent only provides layout params,
    // and attaching is done explicitly just below, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.vemultitrack_sub_main_caption_menu_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackSubMainCaptionMenuLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null, so only one missing id is ever reported; for example, if
    // both menu_effect and menu_font are absent, id still holds menu_effect when the block is
    // left.
    missingId: {
      id = R.id.ivCaptionSure;
      ImageView ivCaptionSure = ViewBindings.findChildViewById(rootView, id);
      if (ivCaptionSure == null) {
        break missingId;
      }

      id = R.id.menu;
      RadioGroup menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.menuBar;
      // menuBar is found by id below the root, so the layout must give that id to a non-root view
      // or binding fails here.
      HorizontalScrollView menuBar = ViewBindings.findChildViewById(rootView, id);
      if (menuBar == null) {
        break missingId;
      }

      id = R.id.menu_effect;
      BoldRadioButton menuEffect = ViewBindings.findChildViewById(rootView, id);
      if (menuEffect == null) {
        break missingId;
      }

      id = R.id.menu_flower_text;
      BoldRadioButton menuFlowerText = ViewBindings.findChildViewById(rootView, id);
      if (menuFlowerText == null) {
        break missingId;
      }

      id = R.id.menu_font;
      BoldRadioButton menuFont = ViewBindings.findChildViewById(rootView, id);
      if (menuFont == null) {
        break missingId;
      }

      id = R.id.menu_layout;
      BoldRadioButton menuLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuLayout == null) {
        break missingId;
      }

      id = R.id.menu_style;
      BoldRadioButton menuStyle = ViewBindings.findChildViewById(rootView, id);
      if (menuStyle == null) {
        break missingId;
      }

      id = R.id.menu_text_template;
      BoldRadioButton menuTextTemplate = ViewBindings.findChildViewById(rootView, id);
      if (menuTextTemplate == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded; a root of another type throws
      // ClassCastException at this point instead of the missing-view error.
      return new VemultitrackSubMainCaptionMenuLayoutBinding((ConstraintLayout) rootView,
          ivCaptionSure, menu, menuBar, menuEffect, menuFlowerText, menuFont, menuLayout, menuStyle,
          menuTextTemplate);
    }
    // Uses whatever id was assigned last before the break; Resources.getResourceName throws
    // NotFoundException if that id is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
