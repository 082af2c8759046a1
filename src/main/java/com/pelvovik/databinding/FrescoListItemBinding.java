/*
 * Binds the fresco_list_item layout: a RelativeLayout holding an image, a border style view, two
 * more images, a circular drawee image, an inner RelativeLayout, a special frame layout and a
 * caption text view. inflate builds the layout, optionally attaches it, and hands it to bind. bind
 * resolves all eight children in a fixed order and passes them, with the root, to the private
 * constructor. Every field is final and non-null once constructed, so code holding one binding
 * keeps reaching the same eight views, and a layout missing any id throws from bind instead.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public final class FrescoListItemBinding implements ViewBinding {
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

  /**
   * Filled from R.id.ivItemImage; the lookup result is cast to ExtCircleSimpleDraweeView, so a
   * plain ImageView under that id fails with ClassCastException in bind.
   */
  @NonNull
  public final ExtCircleSimpleDraweeView ivItemImage;

  @NonNull
  public final RelativeLayout rlTemp;

  @NonNull
  public final SpecialItemFrameLayout temp;

  @NonNull
  public final ExtTextView tvItemCaption;

  private FrescoListItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icon,
      @NonNull ExtListItemStyle ivBorder, @NonNull ImageView ivCollect,
      @NonNull ImageView ivFailAgain, @NonNull ExtCircleSimpleDraweeView ivItemImage,
      @NonNull RelativeLayout rlTemp, @NonNull SpecialItemFrameLayout temp,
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
  public static FrescoListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrescoListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false during inflate so parent only supplies layout parameters; the manual addView
    // then attaches the view while root stays the inflated item, and it needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fresco_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrescoListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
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

      // Ids here mix snake_case and camelCase while the fields are all camelCase, so renaming an
      // id in the layout means changing the matching R.id reference in this method.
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
      RelativeLayout rlTemp = ViewBindings.findChildViewById(rootView, id);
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

      // Reached only after all eight lookups succeed; the root must be a RelativeLayout or the
      // cast throws.
      return new FrescoListItemBinding((RelativeLayout) rootView, icon, ivBorder, ivCollect,
          ivFailAgain, ivItemImage, rlTemp, temp, tvItemCaption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
