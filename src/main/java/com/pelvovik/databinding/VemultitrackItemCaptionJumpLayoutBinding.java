/*
 * Binds the vemultitrack_item_caption_jump_layout layout: a RelativeLayout root with a
 * ShapeableImageView, an ImageView and an ExtShapeableImageView. inflate builds the tree and
 * forwards its root to bind, which finds all three children by ID and throws on the first one
 * absent. Every field of a constructed binding is therefore non-null.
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
import com.pelvovik.ui.ExtShapeableImageView;

public final class VemultitrackItemCaptionJumpLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ShapeableImageView ivCover;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ExtShapeableImageView sdvSrc;

  private VemultitrackItemCaptionJumpLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ShapeableImageView ivCover, @NonNull ImageView ivDelete,
      @NonNull ExtShapeableImageView sdvSrc) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.ivDelete = ivDelete;
    this.sdvSrc = sdvSrc;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackItemCaptionJumpLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackItemCaptionJumpLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept detached during inflation so that bind receives the item's own root; a caller attaching
    // it must pass a non-null parent.
    View root = inflater.inflate(R.layout.vemultitrack_item_caption_jump_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackItemCaptionJumpLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // id tracks the lookup in progress, so a break reports exactly the ID that was not found.
    missingId: {
      // ID spellings are mixed: ivCover sits beside iv_delete and sdv_src. Each R.id constant
      // matches the layout as written.
      id = R.id.ivCover;
      ShapeableImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.sdv_src;
      ExtShapeableImageView sdvSrc = ViewBindings.findChildViewById(rootView, id);
      if (sdvSrc == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new VemultitrackItemCaptionJumpLayoutBinding((RelativeLayout) rootView, ivCover,
          ivDelete, sdvSrc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
