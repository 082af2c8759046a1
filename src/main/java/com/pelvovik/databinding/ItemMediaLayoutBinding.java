/*
 * Binds the item_media_layout tree, rooted at a SpecialItemFrameLayout, to three required
 * children: icAudio, icon and ivFailAgain. bind finds them by ID and either returns a fully
 * populated binding or throws, naming the first absent ID.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;
import com.pelvovik.ui.SpecialItemFrameLayout;

public final class ItemMediaLayoutBinding implements ViewBinding {
  @NonNull
  private final SpecialItemFrameLayout rootView;

  @NonNull
  public final ImageView icAudio;

  @NonNull
  public final ShapeableImageView icon;

  @NonNull
  public final ImageView ivFailAgain;

  private ItemMediaLayoutBinding(@NonNull SpecialItemFrameLayout rootView,
      @NonNull ImageView icAudio, @NonNull ShapeableImageView icon,
      @NonNull ImageView ivFailAgain) {
    this.rootView = rootView;
    this.icAudio = icAudio;
    this.icon = icon;
    this.ivFailAgain = ivFailAgain;
  }

  @Override
  @NonNull
  public SpecialItemFrameLayout getRoot() {
    // Returns the root typed as SpecialItemFrameLayout, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ItemMediaLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMediaLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. The root is returned as is and attached separately
    // when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_media_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaLayoutBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out with its ID.
    int id;
    // Checks run as ic_audio, icon, iv_fail_again, so if both icon and iv_fail_again are absent,
    // only icon is reported.
    missingId: {
      id = R.id.ic_audio;
      ImageView icAudio = ViewBindings.findChildViewById(rootView, id);
      if (icAudio == null) {
        break missingId;
      }

      id = R.id.icon;
      ShapeableImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iv_fail_again;
      ImageView ivFailAgain = ViewBindings.findChildViewById(rootView, id);
      if (ivFailAgain == null) {
        break missingId;
      }

      // The root must be a SpecialItemFrameLayout or this cast throws ClassCastException.
      return new ItemMediaLayoutBinding((SpecialItemFrameLayout) rootView, icAudio, icon,
          ivFailAgain);
    }
    // Reached only by a break, with id naming the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
