/*
 * Binds the item_media layout: a LinearLayout root and nine required children, namely three image
 * views, an OriginView, a nested LinearLayout and four TextViews. Callers inflate or pass in a
 * view, and bind resolves all nine IDs in the order the fields are declared before constructing
 * the binding, throwing on the first one it cannot find. The fields are final, so a binding keeps
 * pointing at the views of the tree it was bound to.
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
import com.pelvovik.ui.edit.OriginView;

public final class ItemMediaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView ivCover;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView ivType;

  /**
   * bind requires the origin ID to resolve to an OriginView instance.
   */
  @NonNull
  public final OriginView origin;

  /**
   * Bound from rl_edit as a LinearLayout, and the lookup casts to that type.
   */
  @NonNull
  public final LinearLayout rlEdit;

  @NonNull
  public final TextView tvPosition;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvType;

  @NonNull
  public final TextView tvWord;

  private ItemMediaBinding(@NonNull LinearLayout rootView, @NonNull ShapeableImageView ivCover,
      @NonNull ImageView ivEdit, @NonNull ImageView ivType, @NonNull OriginView origin,
      @NonNull LinearLayout rlEdit, @NonNull TextView tvPosition, @NonNull TextView tvTime,
      @NonNull TextView tvType, @NonNull TextView tvWord) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.ivEdit = ivEdit;
    this.ivType = ivType;
    this.origin = origin;
    this.rlEdit = rlEdit;
    this.tvPosition = tvPosition;
    this.tvTime = tvTime;
    this.tvType = tvType;
    this.tvWord = tvWord;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMediaBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach, leaving the root without parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the item root. Adding it to the parent
    // afterwards gives the same tree, while bind still works on the right view.
    View root = inflater.inflate(R.layout.item_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out with its ID.
    int id;
    // Nine checks run in sequence, and id is overwritten before each, so on a break it names the
    // view whose lookup failed. For example, a layout lacking tv_time but having the six earlier
    // IDs reports tv_time.
    missingId: {
      id = R.id.iv_cover;
      ShapeableImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.iv_type;
      ImageView ivType = ViewBindings.findChildViewById(rootView, id);
      if (ivType == null) {
        break missingId;
      }

      id = R.id.origin;
      OriginView origin = ViewBindings.findChildViewById(rootView, id);
      if (origin == null) {
        break missingId;
      }

      id = R.id.rl_edit;
      LinearLayout rlEdit = ViewBindings.findChildViewById(rootView, id);
      if (rlEdit == null) {
        break missingId;
      }

      id = R.id.tv_position;
      TextView tvPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvPosition == null) {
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

      id = R.id.tv_word;
      TextView tvWord = ViewBindings.findChildViewById(rootView, id);
      if (tvWord == null) {
        break missingId;
      }

      return new ItemMediaBinding((LinearLayout) rootView, ivCover, ivEdit, ivType, origin, rlEdit,
          tvPosition, tvTime, tvType, tvWord);
    }
    // Reached only by a break from the labeled block, since the block's last statement returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
