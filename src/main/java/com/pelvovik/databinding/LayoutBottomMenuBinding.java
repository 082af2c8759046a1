/*
 * Holds direct references to the views of the inflated layout_bottom_menu tree, so callers skip
 * repeated id searches. inflate builds the tree and hands it to bind, which looks up each required
 * child and then either calls the private constructor or throws. The root is exposed twice,
 * through getRoot and as rlBottomMenu.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class LayoutBottomMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivSure;

  @NonNull
  public final RelativeLayout rlBottomMenu;

  @NonNull
  public final TextView tvBottomTitle;

  /**
   * Called only from bind, once every lookup has passed its null check.
   */
  private LayoutBottomMenuBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivCancel,
      @NonNull ImageView ivSure, @NonNull RelativeLayout rlBottomMenu,
      @NonNull TextView tvBottomTitle) {
    this.rootView = rootView;
    this.ivCancel = ivCancel;
    this.ivSure = ivSure;
    this.rlBottomMenu = rlBottomMenu;
    this.tvBottomTitle = tvBottomTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBottomMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent only supplies layout params; attaching is done by addView
    // below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_bottom_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBottomMenuBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ivSure;
      ImageView ivSure = ViewBindings.findChildViewById(rootView, id);
      if (ivSure == null) {
        break missingId;
      }

      // rlBottomMenu is the root itself, so no lookup is made; a root that is not a RelativeLayout
      // throws ClassCastException here, before tvBottomTitle is checked.
      RelativeLayout rlBottomMenu = (RelativeLayout) rootView;

      id = R.id.tvBottomTitle;
      TextView tvBottomTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomTitle == null) {
        break missingId;
      }

      return new LayoutBottomMenuBinding((RelativeLayout) rootView, ivCancel, ivSure, rlBottomMenu,
          tvBottomTitle);
    }
    // Example: if ivSure is absent, id still holds R.id.ivSure, and the message ends with that
    // view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
