/*
 * Binds a scene item layout with a RelativeLayout root and ten typed views: a cover image, two
 * FrameLayouts, a duration label, a type icon, a delete icon, the nested rl_type RelativeLayout, a
 * media number label, an ExtTextView transition label, and previewFrame. Unlike the other
 * children, previewFrame is not looked up; it is the root itself, so it and getRoot return the
 * same object. Both inflate overloads end in bind. bind walks the children in declaration order
 * and throws on the first one missing, so a partly built binding never exists.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.alvaza.base.lib.ui.ExtTextView;

public final class ItemSceneCheckedBinding implements ViewBinding {
  /**
   * Same object as previewFrame; both come from the view passed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final FrameLayout flDrag;

  @NonNull
  public final FrameLayout flTemp;

  @NonNull
  public final TextView itemDuration;

  @NonNull
  public final ImageView ivItemType;

  @NonNull
  public final ImageView partDelete;

  /**
   * Filled by casting the root rather than by an ID lookup, so it can never be missing and never
   * trips the missing-ID exception.
   */
  @NonNull
  public final RelativeLayout previewFrame;

  /**
   * A RelativeLayout below the root, distinct from previewFrame even though both share the type.
   */
  @NonNull
  public final RelativeLayout rlType;

  @NonNull
  public final TextView tvMediaNum;

  @NonNull
  public final ExtTextView tvTransition;

  private ItemSceneCheckedBinding(@NonNull RelativeLayout rootView, @NonNull ImageView cover,
      @NonNull FrameLayout flDrag, @NonNull FrameLayout flTemp, @NonNull TextView itemDuration,
      @NonNull ImageView ivItemType, @NonNull ImageView partDelete,
      @NonNull RelativeLayout previewFrame, @NonNull RelativeLayout rlType,
      @NonNull TextView tvMediaNum, @NonNull ExtTextView tvTransition) {
    this.rootView = rootView;
    this.cover = cover;
    this.flDrag = flDrag;
    this.flTemp = flTemp;
    this.itemDuration = itemDuration;
    this.ivItemType = ivItemType;
    this.partDelete = partDelete;
    this.previewFrame = previewFrame;
    this.rlType = rlType;
    this.tvMediaNum = tvMediaNum;
    this.tvTransition = tvTransition;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSceneCheckedBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSceneCheckedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false; when attachToParent is true, addView attaches the root below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_scene_checked, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSceneCheckedBinding bind(@NonNull View rootView) {
    int id;
    // Nine lookups run in order: cover, fl_drag, flTemp, item_duration, ivItemType, part_delete,
    // rl_type, tv_media_num, tvTransition. id is left on the first one that returns null, and that
    // ID is the one reported.
    missingId: {
      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.fl_drag;
      FrameLayout flDrag = ViewBindings.findChildViewById(rootView, id);
      if (flDrag == null) {
        break missingId;
      }

      id = R.id.flTemp;
      FrameLayout flTemp = ViewBindings.findChildViewById(rootView, id);
      if (flTemp == null) {
        break missingId;
      }

      id = R.id.item_duration;
      TextView itemDuration = ViewBindings.findChildViewById(rootView, id);
      if (itemDuration == null) {
        break missingId;
      }

      id = R.id.ivItemType;
      ImageView ivItemType = ViewBindings.findChildViewById(rootView, id);
      if (ivItemType == null) {
        break missingId;
      }

      id = R.id.part_delete;
      ImageView partDelete = ViewBindings.findChildViewById(rootView, id);
      if (partDelete == null) {
        break missingId;
      }

      // Placed between two lookups without changing id. It throws ClassCastException if the root
      // is not a RelativeLayout, before the later children are checked.
      RelativeLayout previewFrame = (RelativeLayout) rootView;

      id = R.id.rl_type;
      RelativeLayout rlType = ViewBindings.findChildViewById(rootView, id);
      if (rlType == null) {
        break missingId;
      }

      id = R.id.tv_media_num;
      TextView tvMediaNum = ViewBindings.findChildViewById(rootView, id);
      if (tvMediaNum == null) {
        break missingId;
      }

      id = R.id.tvTransition;
      ExtTextView tvTransition = ViewBindings.findChildViewById(rootView, id);
      if (tvTransition == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the root is passed twice, once as rootView
      // and once as previewFrame.
      return new ItemSceneCheckedBinding((RelativeLayout) rootView, cover, flDrag, flTemp,
          itemDuration, ivItemType, partDelete, previewFrame, rlType, tvMediaNum, tvTransition);
    }
    // The message carries the resource name of the first missing child, for example the rl_type ID
    // when cover through part_delete are all present.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
