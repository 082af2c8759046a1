/*
 * Gives typed access to an item layout whose root is a SpecialItemFrameLayout holding an
 * ExtListItemStyle border, an ImageView and an ExtRoundRectSimpleDraweeView. A new layout comes
 * from inflate and an existing one goes to bind. Either way bind resolves the three children in a
 * fixed order, and the instance exists only if all of them are found.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExtListItemStyle;
import com.pelvovik.ui.ExtRoundRectSimpleDraweeView;
import com.pelvovik.ui.SpecialItemFrameLayout;

public final class ItemPadSubtitleBinding implements ViewBinding {
  /**
   * Exposed through getRoot with its concrete type, so callers can use SpecialItemFrameLayout
   * members without a cast.
   */
  @NonNull
  private final SpecialItemFrameLayout rootView;

  @NonNull
  public final ExtListItemStyle itemBorder;

  @NonNull
  public final ImageView ivFailAgain;

  @NonNull
  public final ExtRoundRectSimpleDraweeView sdvSrc;

  private ItemPadSubtitleBinding(@NonNull SpecialItemFrameLayout rootView,
      @NonNull ExtListItemStyle itemBorder, @NonNull ImageView ivFailAgain,
      @NonNull ExtRoundRectSimpleDraweeView sdvSrc) {
    this.rootView = rootView;
    this.itemBorder = itemBorder;
    this.ivFailAgain = ivFailAgain;
    this.sdvSrc = sdvSrc;
  }

  @Override
  @NonNull
  public SpecialItemFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPadSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPadSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced false; when attachToParent is true the root is added explicitly
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_pad_subtitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPadSubtitleBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is item_border, iv_fail_again, sdv_src; id tracks the current one so the thrown
    // message names the first gap.
    missingId: {
      id = R.id.item_border;
      ExtListItemStyle itemBorder = ViewBindings.findChildViewById(rootView, id);
      if (itemBorder == null) {
        break missingId;
      }

      id = R.id.iv_fail_again;
      ImageView ivFailAgain = ViewBindings.findChildViewById(rootView, id);
      if (ivFailAgain == null) {
        break missingId;
      }

      id = R.id.sdv_src;
      ExtRoundRectSimpleDraweeView sdvSrc = ViewBindings.findChildViewById(rootView, id);
      if (sdvSrc == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast throws ClassCastException if the root
      // is not a SpecialItemFrameLayout.
      return new ItemPadSubtitleBinding((SpecialItemFrameLayout) rootView, itemBorder, ivFailAgain,
          sdvSrc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
