/*
 * Holds typed references to the views of the item_theme_layout layout: a RelativeLayout root with
 * two ShapeableImageViews and a TextView. inflate creates the views and passes the root to bind.
 * bind resolves the children in order (iv_bg, iv_icon, tv_name) and throws a NullPointerException
 * naming the first id without a view.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;

public final class ItemThemeLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ShapeableImageView ivBg;

  @NonNull
  public final ShapeableImageView ivIcon;

  @NonNull
  public final TextView tvName;

  private ItemThemeLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ShapeableImageView ivBg, @NonNull ShapeableImageView ivIcon,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivIcon = ivIcon;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemThemeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemThemeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params here; attaching happens through addView below, which
    // fails on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_theme_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemThemeLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being searched, so a break exits with the failing id available for
    // the message. Example: iv_bg found but iv_icon missing gives a message naming iv_icon.
    missingId: {
      id = R.id.iv_bg;
      ShapeableImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ShapeableImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Only reached when all three children exist; the root must be a RelativeLayout or the cast
      // throws ClassCastException.
      return new ItemThemeLayoutBinding((RelativeLayout) rootView, ivBg, ivIcon, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
