/*
 * Holds typed references to the views of the item_subtitle layout: a ConstraintLayout root with an
 * ExtListItemStyle and two ImageViews. inflate builds the tree and delegates to bind. bind finds
 * the children in the order item_border, iv_fail_again, sdv_src, and throws a NullPointerException
 * naming the first missing id. Any returned instance has all three fields set.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExtListItemStyle;

public final class ItemSubtitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ExtListItemStyle itemBorder;

  @NonNull
  public final ImageView ivFailAgain;

  @NonNull
  public final ImageView sdvSrc;

  private ItemSubtitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExtListItemStyle itemBorder, @NonNull ImageView ivFailAgain,
      @NonNull ImageView sdvSrc) {
    this.rootView = rootView;
    this.itemBorder = itemBorder;
    this.ivFailAgain = ivFailAgain;
    this.sdvSrc = sdvSrc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params at this point; attaching, if requested, happens
    // through addView and fails with a null parent.
    View root = inflater.inflate(R.layout.item_subtitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubtitleBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first stores its id in id, so a break carries the failing id out of the block.
    // Example: if only sdv_src is missing, id is R.id.sdv_src when the exception is built.
    missingId: {
      id = R.id.item_border;
      ExtListItemStyle itemBorder = ViewBindings.findChildViewById(rootView, id);
      if (itemBorder == null) {
        break missingId;
      }

      id = R.id.iv_fail_again;
      ImageView ivFailAgain = ViewBindings.findChildViewById(rootView, id);
      if (ivFailAgain == null) {
        break missingId;
      }

      id = R.id.sdv_src;
      ImageView sdvSrc = ViewBindings.findChildViewById(rootView, id);
      if (sdvSrc == null) {
        break missingId;
      }

      // Reached only when no lookup failed; the root must be a ConstraintLayout for this cast to
      // succeed.
      return new ItemSubtitleBinding((ConstraintLayout) rootView, itemBorder, ivFailAgain, sdvSrc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
