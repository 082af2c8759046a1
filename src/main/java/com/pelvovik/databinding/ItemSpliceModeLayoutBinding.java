/*
 * Holds a typed reference to the single required child of the item_splice_mode_layout layout, a
 * ShapeableImageView under a ConstraintLayout root. inflate creates the views and then calls bind,
 * which either wraps the root and its child or throws a NullPointerException naming the missing
 * id.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;

public final class ItemSpliceModeLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView ivItemImage;

  private ItemSpliceModeLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView ivItemImage) {
    this.rootView = rootView;
    this.ivItemImage = ivItemImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpliceModeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpliceModeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and attaches only through addView below; attachToParent
    // true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.item_splice_mode_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpliceModeLayoutBinding bind(@NonNull View rootView) {
    // With one required view there is no labeled block: id is assigned once and reused both for
    // the lookup and, on failure, for the resource name in the message.
    int id = R.id.ivItemImage;
    ShapeableImageView ivItemImage = ViewBindings.findChildViewById(rootView, id);
    if (ivItemImage == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a ConstraintLayout; a root of another type throws ClassCastException here.
    return new ItemSpliceModeLayoutBinding((ConstraintLayout) rootView, ivItemImage);
  }
}
