/*
 * Holds typed references to the views of the item_text layout: a LinearLayout root with a
 * ShapeableImageView, two ImageViews and a TextView. llItem is not looked up as a child; it is the
 * root itself, so llItem and getRoot() return the same object. inflate builds the tree and calls
 * bind. bind throws a NullPointerException naming the first required child id it cannot find.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;

public final class ItemTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView ivCover;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView ivTime;

  @NonNull
  public final LinearLayout llItem;

  @NonNull
  public final TextView tvWord;

  private ItemTextBinding(@NonNull LinearLayout rootView, @NonNull ShapeableImageView ivCover,
      @NonNull ImageView ivEdit, @NonNull ImageView ivTime, @NonNull LinearLayout llItem,
      @NonNull TextView tvWord) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.ivEdit = ivEdit;
    this.ivTime = ivTime;
    this.llItem = llItem;
    this.tvWord = tvWord;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching; addView below attaches when requested and then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTextBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so a break leaves id naming the missing child. llItem
    // involves no lookup and can never cause a break.
    missingId: {
      id = R.id.iv_cover;
      ShapeableImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.iv_time;
      ImageView ivTime = ViewBindings.findChildViewById(rootView, id);
      if (ivTime == null) {
        break missingId;
      }

      // The root layout itself serves as llItem
      LinearLayout llItem = (LinearLayout) rootView;

      // tv_word is checked after llItem is taken from the root, so a missing tv_word is still
      // reported even though llItem was already set.
      id = R.id.tv_word;
      TextView tvWord = ViewBindings.findChildViewById(rootView, id);
      if (tvWord == null) {
        break missingId;
      }

      // The same root object is passed twice, so any layout change made through llItem also
      // applies to the view returned by getRoot().
      return new ItemTextBinding((LinearLayout) rootView, ivCover, ivEdit, ivTime, llItem, tvWord);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
