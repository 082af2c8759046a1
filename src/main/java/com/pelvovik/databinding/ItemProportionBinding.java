/*
 * Wraps an item layout made of a LinearLayout root with an ImageView icon and a TextView name. Use
 * inflate to build the views, or bind to wrap views that already exist. bind checks the two
 * children in order and throws on the first one missing.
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

import com.pelvovik.R;

public final class ItemProportionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Non-null once construction finishes, because bind throws before the constructor runs if this
   * view is missing.
   */
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  private ItemProportionBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.icon = icon;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProportionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root receives no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProportionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attachToParent drives the explicit addView below and then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_proportion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProportionBinding bind(@NonNull View rootView) {
    int id;
    // Order is icon then name; if both are missing, only icon is reported because the block is
    // left at the first null.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a LinearLayout.
      return new ItemProportionBinding((LinearLayout) rootView, icon, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
