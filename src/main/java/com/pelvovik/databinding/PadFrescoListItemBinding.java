/*
 * Binds the views of the pad_fresco_list_item layout: a RelativeLayout root and eight children.
 * Several children are custom view classes from the app's ui package, and one is an ExtTextView
 * from a library. Both inflate overloads build the tree from that layout and pass its root to
 * bind. bind looks up each child by ID, stops at the first one missing, and otherwise builds one
 * holder from all of them. No field aliases the root; every field besides rootView is a looked-up
 * child.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExtCircleSimpleDraweeView;
import com.pelvovik.ui.ExtListItemStyle;
import com.pelvovik.ui.SpecialItemFrameLayout;
import com.alvaza.base.lib.ui.ExtTextView;

/**
 * A view binding class for the view defined in res/layout/pad_fresco_list_item.xml.
 */
public final class PadFrescoListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ExtListItemStyle ivBorder;

  @NonNull
  public final ImageView ivCollect;

  @NonNull
  public final ImageView ivFailAgain;

  @NonNull
  public final ExtCircleSimpleDraweeView ivItemImage;

  @NonNull
  public final LinearLayout rlTemp;

  @NonNull
  public final SpecialItemFrameLayout temp;

  @NonNull
  public final ExtTextView tvItemCaption;

  private PadFrescoListItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icon,
      @NonNull ExtListItemStyle ivBorder, @NonNull ImageView ivCollect,
      @NonNull ImageView ivFailAgain, @NonNull ExtCircleSimpleDraweeView ivItemImage,
      @NonNull LinearLayout rlTemp, @NonNull SpecialItemFrameLayout temp,
      @NonNull ExtTextView tvItemCaption) {
    this.rootView = rootView;
    this.icon = icon;
    this.ivBorder = ivBorder;
    this.ivCollect = ivCollect;
    this.ivFailAgain = ivFailAgain;
    this.ivItemImage = ivItemImage;
    this.rlTemp = rlTemp;
    this.temp = temp;
    this.tvItemCaption = tvItemCaption;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PadFrescoListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root stays detached and gets no
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PadFrescoListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the parent supply layout params without
    // attaching. A true attachToParent then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.pad_fresco_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PadFrescoListItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // findChildViewById returns a generic view type, so each assignment below casts to the field's
    // declared class. A child with the right ID but another class fails with ClassCastException
    // rather than breaking out as missing.
    missingId: {
      // Lookups run in this order and the first missing one ends the search. With both ivBorder
      // and temp absent, only ivBorder is reported.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.ivBorder;
      ExtListItemStyle ivBorder = ViewBindings.findChildViewById(rootView, id);
      if (ivBorder == null) {
        break missingId;
      }

      // The snake_case IDs iv_collect and iv_fail_again fill the camelCase fields ivCollect and
      // ivFailAgain.
      id = R.id.iv_collect;
      ImageView ivCollect = ViewBindings.findChildViewById(rootView, id);
      if (ivCollect == null) {
        break missingId;
      }

      id = R.id.iv_fail_again;
      ImageView ivFailAgain = ViewBindings.findChildViewById(rootView, id);
      if (ivFailAgain == null) {
        break missingId;
      }

      id = R.id.ivItemImage;
      ExtCircleSimpleDraweeView ivItemImage = ViewBindings.findChildViewById(rootView, id);
      if (ivItemImage == null) {
        break missingId;
      }

      id = R.id.rlTemp;
      LinearLayout rlTemp = ViewBindings.findChildViewById(rootView, id);
      if (rlTemp == null) {
        break missingId;
      }

      id = R.id.temp;
      SpecialItemFrameLayout temp = ViewBindings.findChildViewById(rootView, id);
      if (temp == null) {
        break missingId;
      }

      id = R.id.tvItemCaption;
      ExtTextView tvItemCaption = ViewBindings.findChildViewById(rootView, id);
      if (tvItemCaption == null) {
        break missingId;
      }

      // The root is cast only after every child was found, so a root that is not a RelativeLayout
      // throws ClassCastException here.
      return new PadFrescoListItemBinding((RelativeLayout) rootView, icon, ivBorder, ivCollect,
          ivFailAgain, ivItemImage, rlTemp, temp, tvItemCaption);
    }
    // Reached only through a break, so id names the child that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
