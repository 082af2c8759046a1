/*
 * Binds the item_effect layout, whose LinearLayout root also serves as the llEffect field, along
 * with six looked-up children. Those children include a ShapeableImageView icon, an
 * ExtListItemStyle border and an ExtTextView caption. Inflation paths end in bind, which checks
 * each child id in order and throws for the first one that is absent.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;
import com.pelvovik.ui.ExtListItemStyle;
import com.alvaza.base.lib.ui.ExtTextView;

public final class ItemEffectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView icon;

  /**
   * Typed as ExtListItemStyle, so the view with id ivBorder must be that class or a subclass, or
   * the lookup's cast fails.
   */
  @NonNull
  public final ExtListItemStyle ivBorder;

  /**
   * Found through R.id.iv_collect; the field name does not match the id name, which matters when
   * searching the layout for it.
   */
  @NonNull
  public final ImageView ivCollect;

  @NonNull
  public final ImageView ivFailAgain;

  @NonNull
  public final LinearLayout llAdjust;

  /**
   * Always the same object as the root, not a separate child.
   */
  @NonNull
  public final LinearLayout llEffect;

  @NonNull
  public final ExtTextView tvItemCaption;

  private ItemEffectBinding(@NonNull LinearLayout rootView, @NonNull ShapeableImageView icon,
      @NonNull ExtListItemStyle ivBorder, @NonNull ImageView ivCollect,
      @NonNull ImageView ivFailAgain, @NonNull LinearLayout llAdjust,
      @NonNull LinearLayout llEffect, @NonNull ExtTextView tvItemCaption) {
    this.rootView = rootView;
    this.icon = icon;
    this.ivBorder = ivBorder;
    this.ivCollect = ivCollect;
    this.ivFailAgain = ivFailAgain;
    this.llAdjust = llAdjust;
    this.llEffect = llEffect;
    this.tvItemCaption = tvItemCaption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEffectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the item's root, which bind requires; attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.item_effect, parent, false);
    // attachToParent true needs a non-null parent, which is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEffectBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.icon;
      ShapeableImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.ivBorder;
      ExtListItemStyle ivBorder = ViewBindings.findChildViewById(rootView, id);
      if (ivBorder == null) {
        break missingId;
      }

      id = R.id.iv_collect;
      ImageView ivCollect = ViewBindings.findChildViewById(rootView, id);
      if (ivCollect == null) {
        break missingId;
      }

      // Resolved via R.id.iv_fail_again, while the field is named ivFailAgain.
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

      // llEffect needs no lookup and cannot be missing, so id is not updated for it; this cast
      // throws ClassCastException before the caption is searched if the root is not a
      // LinearLayout.
      LinearLayout llEffect = (LinearLayout) rootView;

      id = R.id.tvItemCaption;
      ExtTextView tvItemCaption = ViewBindings.findChildViewById(rootView, id);
      if (tvItemCaption == null) {
        break missingId;
      }

      // The root is passed twice, once as the root and once as llEffect, so both fields point to
      // one view.
      return new ItemEffectBinding((LinearLayout) rootView, icon, ivBorder, ivCollect, ivFailAgain,
          llAdjust, llEffect, tvItemCaption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
