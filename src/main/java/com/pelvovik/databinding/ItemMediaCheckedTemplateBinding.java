/*
 * Binds the item_media_checked_template layout: a LinearLayout root with six required children,
 * including a plain View held as mask. bind resolves them by ID in declaration order and passes
 * them to the private constructor only after all six are found.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;

public final class ItemMediaCheckedTemplateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ShapeableImageView ivPath;

  @NonNull
  public final ImageView ivType;

  /**
   * Typed as plain View, so any view class under the mask ID satisfies the lookup.
   */
  @NonNull
  public final View mask;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvType;

  private ItemMediaCheckedTemplateBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivDelete, @NonNull ShapeableImageView ivPath, @NonNull ImageView ivType,
      @NonNull View mask, @NonNull TextView tvTime, @NonNull TextView tvType) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.ivPath = ivPath;
    this.ivType = ivType;
    this.mask = mask;
    this.tvTime = tvTime;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMediaCheckedTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root is returned detached and without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMediaCheckedTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false returns the item root. An attach request is
    // then honored by addView, which needs parent non-null.
    View root = inflater.inflate(R.layout.item_media_checked_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaCheckedTemplateBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out with its ID.
    int id;
    // The block exits by return when all six lookups succeed, or by break at the first null,
    // leaving id set to that view's ID.
    missingId: {
      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_path;
      ShapeableImageView ivPath = ViewBindings.findChildViewById(rootView, id);
      if (ivPath == null) {
        break missingId;
      }

      id = R.id.iv_type;
      ImageView ivType = ViewBindings.findChildViewById(rootView, id);
      if (ivType == null) {
        break missingId;
      }

      id = R.id.mask;
      // The assignment implies no cast beyond View, unlike the other lookups, whose assignment
      // types can fail at runtime.
      View mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new ItemMediaCheckedTemplateBinding((LinearLayout) rootView, ivDelete, ivPath, ivType,
          mask, tvTime, tvType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
