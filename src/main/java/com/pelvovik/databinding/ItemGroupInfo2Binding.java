/*
 * Binds the item_group_info_2 layout, whose root is a SpecialItemFrameLayout holding an ImageView
 * and an ExtListItemStyle. Both inflate overloads end in bind. bind checks icon and then
 * item_border, and builds the holder only when both exist.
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
import com.pelvovik.ui.SpecialItemFrameLayout;

public final class ItemGroupInfo2Binding implements ViewBinding {
  /**
   * getRoot returns this with its SpecialItemFrameLayout type, so callers can use that class's
   * members without a cast.
   */
  @NonNull
  private final SpecialItemFrameLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ExtListItemStyle itemBorder;

  private ItemGroupInfo2Binding(@NonNull SpecialItemFrameLayout rootView, @NonNull ImageView icon,
      @NonNull ExtListItemStyle itemBorder) {
    this.rootView = rootView;
    this.icon = icon;
    this.itemBorder = itemBorder;
  }

  @Override
  @NonNull
  public SpecialItemFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupInfo2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupInfo2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_group_info_2, parent, false);
    // A true flag needs a non-null parent; the root is added after inflation with the LayoutParams
    // built from parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupInfo2Binding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // icon is checked before item_border, the reverse of ItemFlowerTextBinding, so with both
    // absent the error names icon.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.item_border;
      ExtListItemStyle itemBorder = ViewBindings.findChildViewById(rootView, id);
      if (itemBorder == null) {
        break missingId;
      }

      // A root that is not a SpecialItemFrameLayout fails this cast with ClassCastException.
      return new ItemGroupInfo2Binding((SpecialItemFrameLayout) rootView, icon, itemBorder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
