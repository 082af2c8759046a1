/*
 * Binds the item_transiton_layout views under a LinearLayout root to typed fields: an
 * ExtListItemStyle view, an ImageView, a ShapeableImageView and a CheckedTextView. inflate builds
 * the layout and passes its root to bind. bind can also be called on an existing tree; it finds
 * each of the four children by ID and throws a NullPointerException naming the first one that is
 * missing.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;
import com.pelvovik.ui.ExtListItemStyle;

public final class ItemTransitonLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExtListItemStyle itemBorder;

  @NonNull
  public final ImageView ivFailAgain;

  /**
   * A Material ShapeableImageView rather than a plain ImageView, so the layout must declare that
   * class under R.id.iv_icon or the assignment in bind fails the cast.
   */
  @NonNull
  public final ShapeableImageView ivIcon;

  /**
   * A CheckedTextView, so it holds a checked state alongside its text.
   */
  @NonNull
  public final CheckedTextView transitionItemText;

  private ItemTransitonLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ExtListItemStyle itemBorder, @NonNull ImageView ivFailAgain,
      @NonNull ShapeableImageView ivIcon, @NonNull CheckedTextView transitionItemText) {
    this.rootView = rootView;
    this.itemBorder = itemBorder;
    this.ivFailAgain = ivFailAgain;
    this.ivIcon = ivIcon;
    this.transitionItemText = transitionItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTransitonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTransitonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind receives this layout's LinearLayout root rather than parent.
    View root = inflater.inflate(R.layout.item_transiton_layout, parent, false);
    // Requires a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTransitonLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out with id still set to that view's ID; for example, if item_border
    // and iv_fail_again are found, a missing icon leaves R.id.iv_icon for the message.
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

      id = R.id.iv_icon;
      ShapeableImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.transition_item_text;
      CheckedTextView transitionItemText = ViewBindings.findChildViewById(rootView, id);
      if (transitionItemText == null) {
        break missingId;
      }

      // The cast requires the passed root to be a LinearLayout.
      return new ItemTransitonLayoutBinding((LinearLayout) rootView, itemBorder, ivFailAgain,
          ivIcon, transitionItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
