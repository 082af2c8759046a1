/*
 * Binds the item_group_info layout: a LinearLayout root containing a plain View, a RecyclerView, a
 * SwitchButton and a TextView. The inflate overloads differ only in whether a parent supplies
 * LayoutParams and receives the root, and both finish in bind. bind checks the four IDs in order
 * and throws NullPointerException for the first absent one, so a returned instance has every field
 * set.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.SwitchButton;

public final class ItemGroupInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so only View members are available without a cast.
   */
  @NonNull
  public final View border;

  /**
   * Only the reference is bound here; nothing in this class sets an adapter or layout manager on
   * it.
   */
  @NonNull
  public final RecyclerView rvMedia;

  @NonNull
  public final SwitchButton swNarrator;

  @NonNull
  public final TextView tvGroup;

  private ItemGroupInfoBinding(@NonNull LinearLayout rootView, @NonNull View border,
      @NonNull RecyclerView rvMedia, @NonNull SwitchButton swNarrator, @NonNull TextView tvGroup) {
    this.rootView = rootView;
    this.border = border;
    this.rvMedia = rvMedia;
    this.swNarrator = swNarrator;
    this.tvGroup = tvGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_group_info, parent, false);
    // When true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // For example, if sw_narrator is missing, border and rv_media are found, the third check
    // breaks, and the message names sw_narrator.
    missingId: {
      id = R.id.border;
      View border = ViewBindings.findChildViewById(rootView, id);
      if (border == null) {
        break missingId;
      }

      id = R.id.rv_media;
      RecyclerView rvMedia = ViewBindings.findChildViewById(rootView, id);
      if (rvMedia == null) {
        break missingId;
      }

      id = R.id.sw_narrator;
      SwitchButton swNarrator = ViewBindings.findChildViewById(rootView, id);
      if (swNarrator == null) {
        break missingId;
      }

      id = R.id.tv_group;
      TextView tvGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvGroup == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout.
      return new ItemGroupInfoBinding((LinearLayout) rootView, border, rvMedia, swNarrator, tvGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
