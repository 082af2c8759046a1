/*
 * Binds a selectable text item built from a ConstraintLayout root, an ExtTextBGView border and a
 * TextView. inflate builds the views from the item layout and hands them to bind, while bind can
 * also wrap views created elsewhere. bind fetches both children in order and reports the first one
 * missing by resource name.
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
import com.pelvovik.ui.ExtTextBGView;

public final class ItemSelectTextBinding implements ViewBinding {
  /**
   * Exposed through getRoot as ConstraintLayout, so constraint APIs need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same ID name as the border in the subtitle item, but typed here as ExtTextBGView, so the
   * matching view in this layout must be of that class.
   */
  @NonNull
  public final ExtTextBGView itemBorder;

  @NonNull
  public final TextView tvText;

  private ItemSelectTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExtTextBGView itemBorder, @NonNull TextView tvText) {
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
  public static ItemSelectTextBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root stays detached with default layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params; a true flag with a null parent fails at addView below.
    View root = inflater.inflate(R.layout.item_select_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectTextBinding bind(@NonNull View rootView) {
    int id;
    // item_border is checked before tvText; the first null lookup ends the block with id still
    // holding that ID.
    missingId: {
      id = R.id.item_border;
      ExtTextBGView itemBorder = ViewBindings.findChildViewById(rootView, id);
      if (itemBorder == null) {
        break missingId;
      }

      id = R.id.tvText;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a ConstraintLayout.
      return new ItemSelectTextBinding((ConstraintLayout) rootView, itemBorder, tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
