/*
 * Wraps the inflated crop-proportion layout and exposes each child as a final field: a
 * ConstraintLayout root holding a ReboundHScrollView, a LinearLayout, a RadioGroup and seventeen
 * RadioButtons. Both inflate overloads end in bind, which looks up every required child by id in a
 * fixed order. If every lookup succeeds, bind builds the binding through the private constructor;
 * if any fails, it throws. The constructor is private, so instances come only from inflate or
 * bind, and the binding keeps no state beyond these view references.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ReboundHScrollView;

public final class VemultitrackCropProportionLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and handed out through getRoot so callers receive it
   * typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ReboundHScrollView hsvMenu;

  @NonNull
  public final LinearLayout ivProportionLayout;

  @NonNull
  public final RadioButton rbCropFree;

  @NonNull
  public final RadioButton rbCropOriginal;

  @NonNull
  public final RadioButton rbProportion169;

  @NonNull
  public final RadioButton rbProportion1851;

  @NonNull
  public final RadioButton rbProportion1x1;

  @NonNull
  public final RadioButton rbProportion21;

  @NonNull
  public final RadioButton rbProportion23;

  @NonNull
  public final RadioButton rbProportion2351;

  @NonNull
  public final RadioButton rbProportion32;

  @NonNull
  public final RadioButton rbProportion34;

  @NonNull
  public final RadioButton rbProportion35;

  @NonNull
  public final RadioButton rbProportion43;

  @NonNull
  public final RadioButton rbProportion45;

  @NonNull
  public final RadioButton rbProportion57;

  @NonNull
  public final RadioButton rbProportion58;

  @NonNull
  public final RadioButton rbProportion67;

  @NonNull
  public final RadioButton rbProportion916;

  /**
   * RadioGroup found last in bind, so it is reported as missing only when every earlier child was
   * found.
   */
  @NonNull
  public final RadioGroup rgCropProportionLine;

  /**
   * Only bind calls this, after checking each argument against null, so every NonNull field really
   * is set.
   */
  private VemultitrackCropProportionLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ReboundHScrollView hsvMenu, @NonNull LinearLayout ivProportionLayout,
      @NonNull RadioButton rbCropFree, @NonNull RadioButton rbCropOriginal,
      @NonNull RadioButton rbProportion169, @NonNull RadioButton rbProportion1851,
      @NonNull RadioButton rbProportion1x1, @NonNull RadioButton rbProportion21,
      @NonNull RadioButton rbProportion23, @NonNull RadioButton rbProportion2351,
      @NonNull RadioButton rbProportion32, @NonNull RadioButton rbProportion34,
      @NonNull RadioButton rbProportion35, @NonNull RadioButton rbProportion43,
      @NonNull RadioButton rbProportion45, @NonNull RadioButton rbProportion57,
      @NonNull RadioButton rbProportion58, @NonNull RadioButton rbProportion67,
      @NonNull RadioButton rbProportion916, @NonNull RadioGroup rgCropProportionLine) {
    this.rootView = rootView;
    this.hsvMenu = hsvMenu;
    this.ivProportionLayout = ivProportionLayout;
    this.rbCropFree = rbCropFree;
    this.rbCropOriginal = rbCropOriginal;
    this.rbProportion169 = rbProportion169;
    this.rbProportion1851 = rbProportion1851;
    this.rbProportion1x1 = rbProportion1x1;
    this.rbProportion21 = rbProportion21;
    this.rbProportion23 = rbProportion23;
    this.rbProportion2351 = rbProportion2351;
    this.rbProportion32 = rbProportion32;
    this.rbProportion34 = rbProportion34;
    this.rbProportion35 = rbProportion35;
    this.rbProportion43 = rbProportion43;
    this.rbProportion45 = rbProportion45;
    this.rbProportion57 = rbProportion57;
    this.rbProportion58 = rbProportion58;
    this.rbProportion67 = rbProportion67;
    this.rbProportion916 = rbProportion916;
    this.rgCropProportionLine = rgCropProportionLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's own layout attributes produce no LayoutParams until the
   * caller adds the view to a container.
   */
  @NonNull
  public static VemultitrackCropProportionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackCropProportionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams that suit parent
    // while still returning the layout root rather than parent, which is what bind must receive.
    View root = inflater.inflate(R.layout.vemultitrack_crop_proportion_layout, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackCropProportionLayoutBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; each step sets it before searching, so after a break it names
    // the view that was not found.
    int id;
    // Labelled block: any failed lookup breaks out to the error path below, while full success
    // returns from inside the block.
    missingId: {
      id = R.id.hsv_menu;
      // findChildViewById searches below rootView, and a null result means no descendant carries
      // this id.
      ReboundHScrollView hsvMenu = ViewBindings.findChildViewById(rootView, id);
      if (hsvMenu == null) {
        break missingId;
      }

      id = R.id.ivProportionLayout;
      LinearLayout ivProportionLayout = ViewBindings.findChildViewById(rootView, id);
      if (ivProportionLayout == null) {
        break missingId;
      }

      id = R.id.rbCropFree;
      RadioButton rbCropFree = ViewBindings.findChildViewById(rootView, id);
      if (rbCropFree == null) {
        break missingId;
      }

      id = R.id.rbCropOriginal;
      RadioButton rbCropOriginal = ViewBindings.findChildViewById(rootView, id);
      if (rbCropOriginal == null) {
        break missingId;
      }

      id = R.id.rbProportion169;
      RadioButton rbProportion169 = ViewBindings.findChildViewById(rootView, id);
      if (rbProportion169 == null) {
        break missingId;
      }

      id = R.id.rbProportion1851;
      RadioButton rbProportion1851 = ViewBindings.findChildViewById(rootView, id);
      if (rbProportion1851 == null) {
        break missingId;
      }

      id = R.id.rbProportion1x1;
      RadioButton rbProportion1x1 = ViewBindings.findChildViewById(rootView, id);
      if (rbProportion1x1 == null) {
        break missingId;
      }

      id = R.id.rbProportion21;
      RadioButton rbProportion21 = ViewBindings.findChildViewById(rootView, id);
      if (rbProportion21 == null) {
        break missingId;
      }

      id = R.id.rbProportion23;
      RadioButton rbProportion23 = ViewBindings.findChildViewById(rootView, id);
      if (rbProportion23 == null) {
        break missingId;
      }

      id = R.id.rbProportion2351;
      RadioButton rbProportion2351 = ViewBindings.findChildViewById(rootView, id);
      if (rbProportion2351 == null) {
        break missingId;
      }

      id = R.id.rbProportion32;
      RadioButton rbProportion32 = ViewBindings.findChildViewById(rootView, id);
      if (rbProportion32 == null) {
        break missingId;
      }

      id = R.id.rbProportion34;
      RadioButton rbProportion34 = ViewBindings.findChildViewById(rootView, id);
      if (rbProportion34 == null) {
        break missingId;
      }

      id = R.id.rbProportion35;
      RadioButton rbProportion35 = ViewBindings.findChildViewById(rootView, id);
      if (rbProportion35 == null) {
        break missingId;
      }

      id = R.id.rbProportion43;
      RadioButton rbProportion43 = ViewBindings.findChildViewById(rootView, id);
      if (rbProportion43 == null) {
        break missingId;
      }

      id = R.id.rbProportion45;
      RadioButton rbProportion45 = ViewBindings.findChildViewById(rootView, id);
      if (rbProportion45 == null) {
        break missingId;
      }

      id = R.id.rbProportion57;
      RadioButton rbProportion57 = ViewBindings.findChildViewById(rootView, id);
      if (rbProportion57 == null) {
        break missingId;
      }

      id = R.id.rbProportion58;
      RadioButton rbProportion58 = ViewBindings.findChildViewById(rootView, id);
      if (rbProportion58 == null) {
        break missingId;
      }

      id = R.id.rbProportion67;
      RadioButton rbProportion67 = ViewBindings.findChildViewById(rootView, id);
      if (rbProportion67 == null) {
        break missingId;
      }

      id = R.id.rbProportion916;
      RadioButton rbProportion916 = ViewBindings.findChildViewById(rootView, id);
      if (rbProportion916 == null) {
        break missingId;
      }

      id = R.id.rgCropProportionLine;
      RadioGroup rgCropProportionLine = ViewBindings.findChildViewById(rootView, id);
      if (rgCropProportionLine == null) {
        break missingId;
      }

      // The cast requires the view given to bind to be a ConstraintLayout, and a root of another
      // type throws ClassCastException here, after all lookups have passed.
      return new VemultitrackCropProportionLayoutBinding((ConstraintLayout) rootView, hsvMenu,
          ivProportionLayout, rbCropFree, rbCropOriginal, rbProportion169, rbProportion1851,
          rbProportion1x1, rbProportion21, rbProportion23, rbProportion2351, rbProportion32,
          rbProportion34, rbProportion35, rbProportion43, rbProportion45, rbProportion57,
          rbProportion58, rbProportion67, rbProportion916, rgCropProportionLine);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name, so a missing rbCropOriginal gives a message ending in
    // id/rbCropOriginal.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so every binding that bind returns has all its fields
    // filled.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
