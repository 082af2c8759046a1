/*
 * Binds the item_image_text layout: a LinearLayout root with a ShapeableImageView and an
 * ExtTextView. inflate builds the tree and calls bind. bind looks up ivItemImage2 and
 * tvItemCaption in turn and throws NullPointerException naming the first one that is absent.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;
import com.alvaza.base.lib.ui.ExtTextView;

public final class ItemImageTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from R.id.ivItemImage2, a different ID from the ivItemImage that ItemFreezeBinding
   * binds, although the caption ID tvItemCaption is shared by both.
   */
  @NonNull
  public final ShapeableImageView ivItemImage2;

  @NonNull
  public final ExtTextView tvItemCaption;

  private ItemImageTextBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView ivItemImage2, @NonNull ExtTextView tvItemCaption) {
    this.rootView = rootView;
    this.ivItemImage2 = ivItemImage2;
    this.tvItemCaption = tvItemCaption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_image_text, parent, false);
    // When true, parent must be non-null because the root is added to it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageTextBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // With ivItemImage2 present and tvItemCaption absent, the second check breaks and the message
    // names tvItemCaption.
    missingId: {
      id = R.id.ivItemImage2;
      ShapeableImageView ivItemImage2 = ViewBindings.findChildViewById(rootView, id);
      if (ivItemImage2 == null) {
        break missingId;
      }

      id = R.id.tvItemCaption;
      ExtTextView tvItemCaption = ViewBindings.findChildViewById(rootView, id);
      if (tvItemCaption == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; any other type throws ClassCastException.
      return new ItemImageTextBinding((LinearLayout) rootView, ivItemImage2, tvItemCaption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
