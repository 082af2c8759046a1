/*
 * Wraps the view tree of the vemultitrack_activity_text_anim_edit_text_layout resource so callers
 * reach its named views through typed final fields instead of repeated id lookups. Callers either
 * inflate the layout, which passes the new root on to bind, or call bind directly on a tree that
 * already exists. Either way, bind resolves every view, and the private constructor only stores
 * what bind found. The root must be a RelativeLayout and every listed id must exist below it, or
 * bind throws and no instance is created.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.ExtTextView;

public final class VemultitrackActivityTextAnimEditTextLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object bind received, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RadioButton btnAnim;

  @NonNull
  public final ImageView btnCancel;

  @NonNull
  public final RadioButton btnColor;

  @NonNull
  public final RadioButton btnFlower;

  @NonNull
  public final RadioButton btnFont;

  @NonNull
  public final RadioButton btnKeyboard;

  @NonNull
  public final ImageView btnSure;

  @NonNull
  public final VirtualVideoView epvPreview;

  @NonNull
  public final LinearLayout llFragment;

  @NonNull
  public final LinearLayout llInput;

  /**
   * Not looked up by id: bind assigns the root view itself here, so llRoot and getRoot() return
   * the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout llRoot;

  @NonNull
  public final RadioGroup menu;

  @NonNull
  public final FrameLayout menuContainer;

  @NonNull
  public final ExtTextView tvTitle;

  /**
   * Only reached from bind after every view has been found, so none of the final fields can hold
   * null.
   */
  private VemultitrackActivityTextAnimEditTextLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RadioButton btnAnim, @NonNull ImageView btnCancel, @NonNull RadioButton btnColor,
      @NonNull RadioButton btnFlower, @NonNull RadioButton btnFont,
      @NonNull RadioButton btnKeyboard, @NonNull ImageView btnSure,
      @NonNull VirtualVideoView epvPreview, @NonNull LinearLayout llFragment,
      @NonNull LinearLayout llInput, @NonNull RelativeLayout llRoot, @NonNull RadioGroup menu,
      @NonNull FrameLayout menuContainer, @NonNull ExtTextView tvTitle) {
    this.rootView = rootView;
    this.btnAnim = btnAnim;
    this.btnCancel = btnCancel;
    this.btnColor = btnColor;
    this.btnFlower = btnFlower;
    this.btnFont = btnFont;
    this.btnKeyboard = btnKeyboard;
    this.btnSure = btnSure;
    this.epvPreview = epvPreview;
    this.llFragment = llFragment;
    this.llInput = llInput;
    this.llRoot = llRoot;
    this.menu = menu;
    this.menuContainer = menuContainer;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * container and the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static VemultitrackActivityTextAnimEditTextLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent to inflate lets it build layout params for the root even though attach is
   * false. The root is then added with addView only when attachToParent is true, so a true flag
   * requires a non-null parent.
   */
  @NonNull
  public static VemultitrackActivityTextAnimEditTextLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vemultitrack_activity_text_anim_edit_text_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the ids in a fixed order and stops at the first miss. For example, if btnAnim is found
   * but btn_cancel is not, id still holds R.id.btn_cancel at the break, so the exception names
   * that id and the views after it are never looked up.
   */
  @NonNull
  public static VemultitrackActivityTextAnimEditTextLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnAnim;
      RadioButton btnAnim = ViewBindings.findChildViewById(rootView, id);
      if (btnAnim == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      ImageView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnColor;
      RadioButton btnColor = ViewBindings.findChildViewById(rootView, id);
      if (btnColor == null) {
        break missingId;
      }

      id = R.id.btnFlower;
      RadioButton btnFlower = ViewBindings.findChildViewById(rootView, id);
      if (btnFlower == null) {
        break missingId;
      }

      id = R.id.btnFont;
      RadioButton btnFont = ViewBindings.findChildViewById(rootView, id);
      if (btnFont == null) {
        break missingId;
      }

      id = R.id.btnKeyboard;
      RadioButton btnKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (btnKeyboard == null) {
        break missingId;
      }

      id = R.id.btn_sure;
      ImageView btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.epvPreview;
      VirtualVideoView epvPreview = ViewBindings.findChildViewById(rootView, id);
      if (epvPreview == null) {
        break missingId;
      }

      id = R.id.ll_fragment;
      LinearLayout llFragment = ViewBindings.findChildViewById(rootView, id);
      if (llFragment == null) {
        break missingId;
      }

      id = R.id.ll_input;
      LinearLayout llInput = ViewBindings.findChildViewById(rootView, id);
      if (llInput == null) {
        break missingId;
      }

      // The root is taken as llRoot directly. This cast throws ClassCastException if the supplied
      // root is not a RelativeLayout, before menu, menuContainer and tv_title are checked.
      RelativeLayout llRoot = (RelativeLayout) rootView;

      id = R.id.menu;
      RadioGroup menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.menuContainer;
      FrameLayout menuContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuContainer == null) {
        break missingId;
      }

      id = R.id.tv_title;
      ExtTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new VemultitrackActivityTextAnimEditTextLayoutBinding((RelativeLayout) rootView,
          btnAnim, btnCancel, btnColor, btnFlower, btnFont, btnKeyboard, btnSure, epvPreview,
          llFragment, llInput, llRoot, menu, menuContainer, tvTitle);
    }
    // Reached only after a break. getResourceName turns the numeric id into its package:type/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
