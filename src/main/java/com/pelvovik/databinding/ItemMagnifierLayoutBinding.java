/*
 * Binds the item_magnifier_layout tree, whose root is a ConstraintLayout, to five required child
 * views: three ShapeableImageViews, an ImageView and a LinearLayout. Both inflate overloads go
 * through bind, which resolves the children by ID and only builds the binding when all are found,
 * while the private constructor just stores them.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;

public final class ItemMagnifierLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView bg;

  @NonNull
  public final ShapeableImageView icon;

  @NonNull
  public final ShapeableImageView iconNone;

  @NonNull
  public final ImageView ivFailAgain;

  @NonNull
  public final LinearLayout llAdjust;

  private ItemMagnifierLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView bg, @NonNull ShapeableImageView icon,
      @NonNull ShapeableImageView iconNone, @NonNull ImageView ivFailAgain,
      @NonNull LinearLayout llAdjust) {
    this.rootView = rootView;
    this.bg = bg;
    this.icon = icon;
    this.iconNone = iconNone;
    this.ivFailAgain = ivFailAgain;
    this.llAdjust = llAdjust;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMagnifierLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the result stays detached and the caller must add getRoot
    // to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMagnifierLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from it while
    // still returning the inflated root itself.
    View root = inflater.inflate(R.layout.item_magnifier_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMagnifierLayoutBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out with its ID.
    int id;
    // findChildViewById searches only below rootView, so these lookups expect the IDs on
    // descendants, not on the root.
    missingId: {
      id = R.id.bg;
      ShapeableImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.icon;
      ShapeableImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iconNone;
      ShapeableImageView iconNone = ViewBindings.findChildViewById(rootView, id);
      if (iconNone == null) {
        break missingId;
      }

      id = R.id.iv_fail_again;
      ImageView ivFailAgain = ViewBindings.findChildViewById(rootView, id);
      if (ivFailAgain == null) {
        break missingId;
      }

      id = R.id.llAdjust;
      LinearLayout llAdjust = ViewBindings.findChildViewById(rootView, id);
      if (llAdjust == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if bind gets a root of another type.
      return new ItemMagnifierLayoutBinding((ConstraintLayout) rootView, bg, icon, iconNone,
          ivFailAgain, llAdjust);
    }
    // getResourceName turns the integer ID into its package:type/entry name, so the message
    // identifies the absent view, and an exception is thrown rather than a partial binding
    // returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
