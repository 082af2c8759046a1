/*
 * Binds the item_image_layout_pad layout, a FrameLayout root with one ShapeableImageView. With a
 * single required child, bind needs no labeled block. It looks up sdv_src, throws with its
 * resource name if it is absent, and otherwise wraps the root.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;

public final class ItemImageLayoutPadBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ShapeableImageView sdvSrc;

  private ItemImageLayoutPadBinding(@NonNull FrameLayout rootView,
      @NonNull ShapeableImageView sdvSrc) {
    this.rootView = rootView;
    this.sdvSrc = sdvSrc;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageLayoutPadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageLayoutPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_image_layout_pad, parent, false);
    // A true flag needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageLayoutPadBinding bind(@NonNull View rootView) {
    // The same ID sdv_src is bound in ItemImageLayoutBinding as an ExtShapeableImageView; here the
    // field type is ShapeableImageView.
    int id = R.id.sdv_src;
    ShapeableImageView sdvSrc = ViewBindings.findChildViewById(rootView, id);
    if (sdvSrc == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Reached only after sdv_src was found; the root must be a FrameLayout for the cast.
    return new ItemImageLayoutPadBinding((FrameLayout) rootView, sdvSrc);
  }
}
