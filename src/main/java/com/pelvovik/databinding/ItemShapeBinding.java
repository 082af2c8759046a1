/*
 * Binds a shape item layout: a LinearLayout root containing one ShapeableImageView. inflate
 * creates the views and passes them to bind. bind requires the iv_icon child and pairs it with the
 * root, or throws NullPointerException naming the missing ID.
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

public final class ItemShapeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Always set, because bind throws before construction if iv_icon is absent.
   */
  @NonNull
  public final ShapeableImageView ivIcon;

  private ItemShapeBinding(@NonNull LinearLayout rootView, @NonNull ShapeableImageView ivIcon) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShapeBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShapeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false; when attachToParent is true, addView below attaches the root
    // and requires a non-null parent.
    View root = inflater.inflate(R.layout.item_shape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShapeBinding bind(@NonNull View rootView) {
    int id;
    // A single lookup, so any failure reports iv_icon.
    missingId: {
      id = R.id.iv_icon;
      ShapeableImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when the root is not a LinearLayout.
      return new ItemShapeBinding((LinearLayout) rootView, ivIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
