/*
 * Holds typed references to the views of the item_sort_layout layout: a FrameLayout root with
 * eight required children. Callers either inflate the layout through inflate, which hands the new
 * root to bind, or call bind on a view they already have. bind looks up each child by id in a
 * fixed order and throws a NullPointerException naming the first id it cannot find. Any instance
 * it does return therefore has every field set.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class ItemSortLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flIcon;

  @NonNull
  public final ImageView ivUnderline;

  @NonNull
  public final LinearLayout llUnderline;

  @NonNull
  public final ImageView point;

  @NonNull
  public final ImageView sdvNone;

  @NonNull
  public final ImageView sdvSrc;

  @NonNull
  public final LinearLayout tvLayout;

  @NonNull
  public final TextView tvName;

  private ItemSortLayoutBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flIcon,
      @NonNull ImageView ivUnderline, @NonNull LinearLayout llUnderline, @NonNull ImageView point,
      @NonNull ImageView sdvNone, @NonNull ImageView sdvSrc, @NonNull LinearLayout tvLayout,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.flIcon = flIcon;
    this.ivUnderline = ivUnderline;
    this.llUnderline = llUnderline;
    this.point = point;
    this.sdvNone = sdvNone;
    this.sdvSrc = sdvSrc;
    this.tvLayout = tvLayout;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSortLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the root gets no layout params from a
    // parent and is left for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSortLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so parent only supplies layout params here and the addView
    // below does the attaching. With attachToParent true, parent must not be null or addView
    // throws.
    View root = inflater.inflate(R.layout.item_sort_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSortLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes the id it is about to look up into id before searching, so a break leaves
    // id holding the first missing view's id for the code after the block. Example: if fl_icon is
    // found but iv_underline is not, the block exits with id equal to R.id.iv_underline.
    missingId: {
      id = R.id.fl_icon;
      FrameLayout flIcon = ViewBindings.findChildViewById(rootView, id);
      if (flIcon == null) {
        break missingId;
      }

      id = R.id.iv_underline;
      ImageView ivUnderline = ViewBindings.findChildViewById(rootView, id);
      if (ivUnderline == null) {
        break missingId;
      }

      id = R.id.ll_underline;
      LinearLayout llUnderline = ViewBindings.findChildViewById(rootView, id);
      if (llUnderline == null) {
        break missingId;
      }

      id = R.id.point;
      ImageView point = ViewBindings.findChildViewById(rootView, id);
      if (point == null) {
        break missingId;
      }

      id = R.id.sdv_none;
      ImageView sdvNone = ViewBindings.findChildViewById(rootView, id);
      if (sdvNone == null) {
        break missingId;
      }

      id = R.id.sdv_src;
      ImageView sdvSrc = ViewBindings.findChildViewById(rootView, id);
      if (sdvSrc == null) {
        break missingId;
      }

      id = R.id.tvLayout;
      LinearLayout tvLayout = ViewBindings.findChildViewById(rootView, id);
      if (tvLayout == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout; any other root type throws ClassCastException here,
      // after all children were found.
      return new ItemSortLayoutBinding((FrameLayout) rootView, flIcon, ivUnderline, llUnderline,
          point, sdvNone, sdvSrc, tvLayout, tvName);
    }
    // Converts the numeric id to its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
