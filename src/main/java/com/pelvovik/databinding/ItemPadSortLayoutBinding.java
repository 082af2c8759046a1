/*
 * Wraps one inflated row layout that holds a ShapeableImageView icon, a SpecialItemFrameLayout and
 * a name TextView, and gives typed access to each. Callers either inflate a fresh layout through
 * one of the two inflate overloads or hand an existing view to bind. Both paths end in bind, which
 * looks up every child and builds the instance through the private constructor.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;
import com.pelvovik.ui.SpecialItemFrameLayout;

public final class ItemPadSortLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given view to LinearLayout, so a root of any other class
   * fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView icon;

  @NonNull
  public final SpecialItemFrameLayout shareDy;

  @NonNull
  public final TextView tvName;

  private ItemPadSortLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView icon, @NonNull SpecialItemFrameLayout shareDy,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.icon = icon;
    this.shareDy = shareDy;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPadSortLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPadSortLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false, so the parent only supplies layout params and the
    // next step does any attaching; a true flag with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.item_pad_sort_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPadSortLayoutBinding bind(@NonNull View rootView) {
    // Holds the last ID tried, so an early break leaves it on the first missing child; the checks
    // run icon, then shareDy, then tv_name.
    int id;
    missingId: {
      id = R.id.icon;
      ShapeableImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.shareDy;
      SpecialItemFrameLayout shareDy = ViewBindings.findChildViewById(rootView, id);
      if (shareDy == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemPadSortLayoutBinding((LinearLayout) rootView, icon, shareDy, tvName);
    }
    // Reached only through a break; getResourceName turns the int ID into a readable resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
