/*
 * Wraps the RelativeLayout root of item_mask with its three required children, ivEdit, ivImage and
 * tvName, which bind finds after either inflate overload builds the tree.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;
import com.alvaza.base.lib.ui.ExtTextView;

public final class ItemMaskBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ShapeableImageView ivImage;

  @NonNull
  public final ExtTextView tvName;

  private ItemMaskBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivEdit,
      @NonNull ShapeableImageView ivImage, @NonNull ExtTextView tvName) {
    this.rootView = rootView;
    this.ivEdit = ivEdit;
    this.ivImage = ivImage;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the item root. attachToParent
    // then adds it by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_mask, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMaskBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out with its ID.
    int id;
    // Lookups run in the order ivEdit, iv_image, tv_name, and the first one that returns null
    // decides which ID the exception names.
    missingId: {
      id = R.id.ivEdit;
      // The generic lookup takes ImageView from the assignment, so a view of an incompatible class
      // under this ID would fail the implicit cast.
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ShapeableImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tv_name;
      ExtTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Constructed only here, after every lookup succeeded, so no field is null.
      return new ItemMaskBinding((RelativeLayout) rootView, ivEdit, ivImage, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
