/*
 * Binds the item_media_checked_layout tree, whose root is a PreviewFrameLayout, to eight view
 * fields, one of which is the root itself. bind looks up seven children by ID and reuses the root
 * for previewFrame. It constructs the binding only when every lookup succeeds, and otherwise
 * throws with the name of the first absent ID.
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
import com.alvaza.base.lib.ui.PreviewFrameLayout;

public final class ItemMediaCheckedLayoutBinding implements ViewBinding {
  @NonNull
  private final PreviewFrameLayout rootView;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final FrameLayout flDrag;

  @NonNull
  public final TextView itemDuration;

  @NonNull
  public final ImageView ivItemType;

  @NonNull
  public final ImageView partDelete;

  /**
   * The same object as rootView, set in bind from the root rather than by a lookup.
   */
  @NonNull
  public final PreviewFrameLayout previewFrame;

  @NonNull
  public final RelativeLayout rlType;

  @NonNull
  public final TextView tvMediaNum;

  private ItemMediaCheckedLayoutBinding(@NonNull PreviewFrameLayout rootView,
      @NonNull ImageView cover, @NonNull FrameLayout flDrag, @NonNull TextView itemDuration,
      @NonNull ImageView ivItemType, @NonNull ImageView partDelete,
      @NonNull PreviewFrameLayout previewFrame, @NonNull RelativeLayout rlType,
      @NonNull TextView tvMediaNum) {
    this.rootView = rootView;
    this.cover = cover;
    this.flDrag = flDrag;
    this.itemDuration = itemDuration;
    this.ivItemType = ivItemType;
    this.partDelete = partDelete;
    this.previewFrame = previewFrame;
    this.rlType = rlType;
    this.tvMediaNum = tvMediaNum;
  }

  @Override
  @NonNull
  public PreviewFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMediaCheckedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMediaCheckedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the PreviewFrameLayout root that bind casts. The
    // parent, when given, only provides layout params before the optional addView.
    View root = inflater.inflate(R.layout.item_media_checked_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaCheckedLayoutBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out with its ID.
    int id;
    // Lookups run in field order, with previewFrame taken between part_delete and rl_type. id is
    // reassigned before each lookup, so a break reports the view that was not found.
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

      // Not looked up, because findChildViewById skips the view it is called on and searches only
      // its descendants, so the root is cast directly. A root of another type throws
      // ClassCastException here, before rl_type is checked.
      PreviewFrameLayout previewFrame = (PreviewFrameLayout) rootView;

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

      // rootView is cast a second time here, and both arguments refer to the same view.
      return new ItemMediaCheckedLayoutBinding((PreviewFrameLayout) rootView, cover, flDrag,
          itemDuration, ivItemType, partDelete, previewFrame, rlType, tvMediaNum);
    }
    // With cover absent, for example, id still holds R.id.cover and the message ends with its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
