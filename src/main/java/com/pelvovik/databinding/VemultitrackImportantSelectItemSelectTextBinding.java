/*
 * Binds the vemultitrack_important_select_item_select_text layout: a ConstraintLayout root with an
 * ExtListItemStyle child and a TextView child. inflate builds the tree and hands its root to bind,
 * which requires both children and throws naming the first one absent.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExtListItemStyle;

public final class VemultitrackImportantSelectItemSelectTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ExtListItemStyle itemBorder;

  @NonNull
  public final TextView tvText;

  private VemultitrackImportantSelectItemSelectTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExtListItemStyle itemBorder, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.itemBorder = itemBorder;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackImportantSelectItemSelectTextBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackImportantSelectItemSelectTextBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so bind always gets the item root, while parent still
    // supplies its layout params. A true attachToParent calls addView, so parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.vemultitrack_important_select_item_select_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackImportantSelectItemSelectTextBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Lookups run item_border, then tvText; a break leaves id at the failing one for the message
    // below.
    missingId: {
      id = R.id.item_border;
      ExtListItemStyle itemBorder = ViewBindings.findChildViewById(rootView, id);
      if (itemBorder == null) {
        break missingId;
      }

      id = R.id.tvText;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new VemultitrackImportantSelectItemSelectTextBinding((ConstraintLayout) rootView,
          itemBorder, tvText);
    }
    // If item_border is missing, tvText is never looked up, so the message names only item_border.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
