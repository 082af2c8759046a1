/*
 * Inflates R.layout.fragment_edit_menu, or wraps a view already inflated from it, and exposes a
 * horizontal scroll view, an ImageView and a set of ExtTextView items as final fields. inflate
 * hands its root to bind, which looks up the children by ID in order and constructs the object
 * only when all are found. One field, llBottomMenu, is never looked up: it is the root view
 * itself, so it refers to the same object getRoot() returns. A missing ID ends binding with a
 * NullPointerException that names it.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ReboundHScrollView;
import com.alvaza.base.lib.ui.ExtTextView;

public final class FragmentEditMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ReboundHScrollView hsvMenu;

  /**
   * Same object as rootView, obtained by casting rather than by ID lookup, so changes made through
   * either reference affect the one root layout.
   */
  @NonNull
  public final RelativeLayout llBottomMenu;

  @NonNull
  public final ExtTextView rbBackground;

  @NonNull
  public final ImageView rbCancel;

  @NonNull
  public final ExtTextView rbDoodle;

  @NonNull
  public final ExtTextView rbMenuCrop;

  @NonNull
  public final ExtTextView rbMenuDoodle;

  @NonNull
  public final ExtTextView rbMirrorH;

  @NonNull
  public final ExtTextView rbMirrorV;

  @NonNull
  public final ExtTextView rbReset;

  @NonNull
  public final ExtTextView rbRotate;

  @NonNull
  public final ExtTextView rbScale;

  @NonNull
  public final ExtTextView rbSticker;

  @NonNull
  public final ExtTextView rbText;

  /**
   * Private so that instances come only from bind. rootView and llBottomMenu always arrive as the
   * same reference.
   */
  private FragmentEditMenuBinding(@NonNull RelativeLayout rootView,
      @NonNull ReboundHScrollView hsvMenu, @NonNull RelativeLayout llBottomMenu,
      @NonNull ExtTextView rbBackground, @NonNull ImageView rbCancel,
      @NonNull ExtTextView rbDoodle, @NonNull ExtTextView rbMenuCrop,
      @NonNull ExtTextView rbMenuDoodle, @NonNull ExtTextView rbMirrorH,
      @NonNull ExtTextView rbMirrorV, @NonNull ExtTextView rbReset, @NonNull ExtTextView rbRotate,
      @NonNull ExtTextView rbScale, @NonNull ExtTextView rbSticker, @NonNull ExtTextView rbText) {
    this.rootView = rootView;
    this.hsvMenu = hsvMenu;
    this.llBottomMenu = llBottomMenu;
    this.rbBackground = rbBackground;
    this.rbCancel = rbCancel;
    this.rbDoodle = rbDoodle;
    this.rbMenuCrop = rbMenuCrop;
    this.rbMenuDoodle = rbMenuDoodle;
    this.rbMirrorH = rbMirrorH;
    this.rbMirrorV = rbMirrorV;
    this.rbReset = rbReset;
    this.rbRotate = rbRotate;
    this.rbScale = rbScale;
    this.rbSticker = rbSticker;
    this.rbText = rbText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the returned root is detached and its layout_ attributes get no container
   * LayoutParams. The caller adds getRoot() to a hierarchy.
   */
  @NonNull
  public static FragmentEditMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, since addView is called on it after
   * inflation.
   */
  @NonNull
  public static FragmentEditMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so that the call returns the inflated root, which bind expects,
    // rather than the parent.
    View root = inflater.inflate(R.layout.fragment_edit_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditMenuBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.hsv_menu;
      ReboundHScrollView hsvMenu = ViewBindings.findChildViewById(rootView, id);
      if (hsvMenu == null) {
        break missingId;
      }

      // No ID is assigned here, so this step can never be the one named in the exception. The cast
      // runs after hsv_menu is found and before the remaining lookups, so a root that is not a
      // RelativeLayout fails at this point with ClassCastException.
      RelativeLayout llBottomMenu = (RelativeLayout) rootView;

      id = R.id.rb_background;
      ExtTextView rbBackground = ViewBindings.findChildViewById(rootView, id);
      if (rbBackground == null) {
        break missingId;
      }

      id = R.id.rb_cancel;
      // rb_cancel is looked up as an ImageView, unlike the ExtTextView items around it. A view
      // with this ID of another type throws ClassCastException at this assignment.
      ImageView rbCancel = ViewBindings.findChildViewById(rootView, id);
      if (rbCancel == null) {
        break missingId;
      }

      id = R.id.rb_doodle;
      ExtTextView rbDoodle = ViewBindings.findChildViewById(rootView, id);
      if (rbDoodle == null) {
        break missingId;
      }

      id = R.id.rb_menu_crop;
      ExtTextView rbMenuCrop = ViewBindings.findChildViewById(rootView, id);
      if (rbMenuCrop == null) {
        break missingId;
      }

      id = R.id.rb_menu_doodle;
      ExtTextView rbMenuDoodle = ViewBindings.findChildViewById(rootView, id);
      if (rbMenuDoodle == null) {
        break missingId;
      }

      id = R.id.rb_mirror_h;
      ExtTextView rbMirrorH = ViewBindings.findChildViewById(rootView, id);
      if (rbMirrorH == null) {
        break missingId;
      }

      id = R.id.rb_mirror_v;
      ExtTextView rbMirrorV = ViewBindings.findChildViewById(rootView, id);
      if (rbMirrorV == null) {
        break missingId;
      }

      id = R.id.rb_reset;
      ExtTextView rbReset = ViewBindings.findChildViewById(rootView, id);
      if (rbReset == null) {
        break missingId;
      }

      id = R.id.rb_rotate;
      ExtTextView rbRotate = ViewBindings.findChildViewById(rootView, id);
      if (rbRotate == null) {
        break missingId;
      }

      id = R.id.rb_scale;
      ExtTextView rbScale = ViewBindings.findChildViewById(rootView, id);
      if (rbScale == null) {
        break missingId;
      }

      id = R.id.rb_sticker;
      ExtTextView rbSticker = ViewBindings.findChildViewById(rootView, id);
      if (rbSticker == null) {
        break missingId;
      }

      // For example, if every item up to rb_sticker is found but rb_text is not, id holds
      // R.id.rb_text and the message names it.
      id = R.id.rb_text;
      ExtTextView rbText = ViewBindings.findChildViewById(rootView, id);
      if (rbText == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The same root is passed twice, once as rootView
      // and once as llBottomMenu.
      return new FragmentEditMenuBinding((RelativeLayout) rootView, hsvMenu, llBottomMenu,
          rbBackground, rbCancel, rbDoodle, rbMenuCrop, rbMenuDoodle, rbMirrorH, rbMirrorV,
          rbReset, rbRotate, rbScale, rbSticker, rbText);
    }
    // id is assigned only in the lookup steps, so the name reported here is always one of the
    // looked-up children, never the root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
