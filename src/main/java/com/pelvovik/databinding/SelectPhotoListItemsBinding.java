/*
 * Binds the views of the select_photo_list_items resource, whose root is an ExtPreviewFrameLayout,
 * to typed final fields. inflate builds the tree and passes its root to bind. bind finds each
 * required child by id and throws a NullPointerException naming the first missing id. The
 * paintView field is the root itself, taken by a cast and not by a lookup.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;
import com.pelvovik.ui.ExtImageView;
import com.pelvovik.ui.ExtPreviewFrameLayout;

/**
 * java file used to create binding objects for all the views in a given layout file.
 */
public final class SelectPhotoListItemsBinding implements ViewBinding {
  /**
   * Cast to ExtPreviewFrameLayout in bind; getRoot returns it.
   */
  @NonNull
  private final ExtPreviewFrameLayout rootView;

  @NonNull
  public final ShapeableImageView extDraw;

  @NonNull
  public final ShapeableImageView ivPhotoListThumbnail;

  @NonNull
  public final TextView ivVideoDur;

  @NonNull
  public final ImageView ivWordPad;

  /**
   * The same object as rootView, since bind fills it by casting the root.
   */
  @NonNull
  public final ExtPreviewFrameLayout paintView;

  @NonNull
  public final ExtImageView partAdd;

  @NonNull
  public final RelativeLayout rlNum;

  @NonNull
  public final LinearLayout rlWord;

  @NonNull
  public final ImageView selected;

  @NonNull
  public final TextView tvNum;

  /**
   * Private, so only bind creates instances, and only after all lookups have succeeded.
   */
  private SelectPhotoListItemsBinding(@NonNull ExtPreviewFrameLayout rootView,
      @NonNull ShapeableImageView extDraw, @NonNull ShapeableImageView ivPhotoListThumbnail,
      @NonNull TextView ivVideoDur, @NonNull ImageView ivWordPad,
      @NonNull ExtPreviewFrameLayout paintView, @NonNull ExtImageView partAdd,
      @NonNull RelativeLayout rlNum, @NonNull LinearLayout rlWord, @NonNull ImageView selected,
      @NonNull TextView tvNum) {
    this.rootView = rootView;
    this.extDraw = extDraw;
    this.ivPhotoListThumbnail = ivPhotoListThumbnail;
    this.ivVideoDur = ivVideoDur;
    this.ivWordPad = ivWordPad;
    this.paintView = paintView;
    this.partAdd = partAdd;
    this.rlNum = rlNum;
    this.rlWord = rlWord;
    this.selected = selected;
    this.tvNum = tvNum;
  }

  @Override
  @NonNull
  public ExtPreviewFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectPhotoListItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectPhotoListItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false, so the layout's root is returned and the parent supplies
    // only layout params.
    View root = inflater.inflate(R.layout.select_photo_list_items, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectPhotoListItemsBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so the throw can name the one that was missing.
    int id;
    // Each break skips the return and reaches the throw after the block.
    missingId: {
      id = R.id.extDraw;
      ShapeableImageView extDraw = ViewBindings.findChildViewById(rootView, id);
      if (extDraw == null) {
        break missingId;
      }

      id = R.id.ivPhotoListThumbnail;
      ShapeableImageView ivPhotoListThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivPhotoListThumbnail == null) {
        break missingId;
      }

      id = R.id.ivVideoDur;
      TextView ivVideoDur = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoDur == null) {
        break missingId;
      }

      id = R.id.iv_word_pad;
      ImageView ivWordPad = ViewBindings.findChildViewById(rootView, id);
      if (ivWordPad == null) {
        break missingId;
      }

      // Cast instead of looked up, because the id belongs to the root itself and findChildViewById
      // searches only its children; the cast throws ClassCastException for any other root type.
      ExtPreviewFrameLayout paintView = (ExtPreviewFrameLayout) rootView;

      id = R.id.part_add;
      ExtImageView partAdd = ViewBindings.findChildViewById(rootView, id);
      if (partAdd == null) {
        break missingId;
      }

      id = R.id.rl_num;
      RelativeLayout rlNum = ViewBindings.findChildViewById(rootView, id);
      if (rlNum == null) {
        break missingId;
      }

      id = R.id.rl_word;
      LinearLayout rlWord = ViewBindings.findChildViewById(rootView, id);
      if (rlWord == null) {
        break missingId;
      }

      id = R.id.selected;
      ImageView selected = ViewBindings.findChildViewById(rootView, id);
      if (selected == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      // Passes the root twice, once as rootView and once as paintView, so both fields point to the
      // same view.
      return new SelectPhotoListItemsBinding((ExtPreviewFrameLayout) rootView, extDraw,
          ivPhotoListThumbnail, ivVideoDur, ivWordPad, paintView, partAdd, rlNum, rlWord, selected,
          tvNum);
    }
    // getResourceName gives the package:type/entry form, so a missing tv_num yields a message
    // ending in id/tv_num.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
