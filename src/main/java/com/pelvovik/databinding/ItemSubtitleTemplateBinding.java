/*
 * Holds typed references to the views of the item_subtitle_template layout: a ConstraintLayout
 * root with an ExtListItemStyle, a cover ImageView and a second ImageView. inflate creates the
 * tree and always finishes in bind. bind looks the children up in order and throws a
 * NullPointerException naming the first id without a view. A returned instance never has a null
 * field.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExtListItemStyle;

public final class ItemSubtitleTemplateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ExtListItemStyle itemBorder;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivFailAgain;

  private ItemSubtitleTemplateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExtListItemStyle itemBorder, @NonNull ImageView ivCover,
      @NonNull ImageView ivFailAgain) {
    this.rootView = rootView;
    this.itemBorder = itemBorder;
    this.ivCover = ivCover;
    this.ivFailAgain = ivFailAgain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubtitleTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubtitleTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not asked to attach; addView below does that. attachToParent true with a
    // null parent throws there.
    View root = inflater.inflate(R.layout.item_subtitle_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubtitleTemplateBinding bind(@NonNull View rootView) {
    int id;
    // id is written before each lookup, so leaving the block early means id identifies the missing
    // view. When item_border and iv_cover are both missing, only item_border is reported, because
    // it is checked first.
    missingId: {
      id = R.id.item_border;
      ExtListItemStyle itemBorder = ViewBindings.findChildViewById(rootView, id);
      if (itemBorder == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_fail_again;
      ImageView ivFailAgain = ViewBindings.findChildViewById(rootView, id);
      if (ivFailAgain == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the root must be a ConstraintLayout or the
      // cast throws.
      return new ItemSubtitleTemplateBinding((ConstraintLayout) rootView, itemBorder, ivCover,
          ivFailAgain);
    }
    // Converts the failing numeric id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
