/*
 * Holds typed references to the CardView root of the item_level layout and its five required
 * children, so callers reach them without repeated lookups. Both inflate overloads build the tree
 * and hand its root to bind, which finds each child by ID before calling the private constructor,
 * so a returned binding has no null field.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;
import com.pelvovik.ui.ExtListItemStyle;
import com.alvaza.base.lib.ui.ExtTextView;

public final class ItemLevelBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ExtListItemStyle itemBorder;

  @NonNull
  public final ShapeableImageView ivImage;

  @NonNull
  public final ImageView ivShapeColor;

  @NonNull
  public final ExtTextView tvText;

  @NonNull
  public final TextView tvType;

  private ItemLevelBinding(@NonNull CardView rootView, @NonNull ExtListItemStyle itemBorder,
      @NonNull ShapeableImageView ivImage, @NonNull ImageView ivShapeColor,
      @NonNull ExtTextView tvText, @NonNull TextView tvType) {
    this.rootView = rootView;
    this.itemBorder = itemBorder;
    this.ivImage = ivImage;
    this.ivShapeColor = ivShapeColor;
    this.tvText = tvText;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLevelBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's own layout attributes get no params until some container adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, because attaching inside inflate would make it
    // return the parent rather than the item root that bind needs. With attachToParent true,
    // parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLevelBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out with its ID.
    int id;
    // id is set before each lookup, so a break reports the first absent view in this order. For
    // example, with item_border found but ivImage absent, the thrown message ends with the
    // resource name of ivImage.
    missingId: {
      id = R.id.item_border;
      ExtListItemStyle itemBorder = ViewBindings.findChildViewById(rootView, id);
      if (itemBorder == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ShapeableImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.ivShapeColor;
      ImageView ivShapeColor = ViewBindings.findChildViewById(rootView, id);
      if (ivShapeColor == null) {
        break missingId;
      }

      id = R.id.tvText;
      ExtTextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.tvType;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a CardView.
      return new ItemLevelBinding((CardView) rootView, itemBorder, ivImage, ivShapeColor, tvText,
          tvType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
