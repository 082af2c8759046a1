/*
 * Binds an item layout whose SpecialItemFrameLayout root contains one
 * ExtRoundRectSimpleDraweeView. Both inflate overloads end in bind. bind requires the sdv_src
 * child and returns a binding holding the root and that child.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExtRoundRectSimpleDraweeView;
import com.pelvovik.ui.SpecialItemFrameLayout;

public final class ItemPresetBinding implements ViewBinding {
  @NonNull
  private final SpecialItemFrameLayout rootView;

  /**
   * Found by bind somewhere below the root, not necessarily as a direct child.
   */
  @NonNull
  public final ExtRoundRectSimpleDraweeView sdvSrc;

  private ItemPresetBinding(@NonNull SpecialItemFrameLayout rootView,
      @NonNull ExtRoundRectSimpleDraweeView sdvSrc) {
    this.rootView = rootView;
    this.sdvSrc = sdvSrc;
  }

  @Override
  @NonNull
  public SpecialItemFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPresetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPresetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; attachToParent then triggers addView, which assumes the parent is
    // non-null.
    View root = inflater.inflate(R.layout.item_preset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPresetBinding bind(@NonNull View rootView) {
    int id;
    // A single lookup, so a failure always reports sdv_src.
    missingId: {
      id = R.id.sdv_src;
      ExtRoundRectSimpleDraweeView sdvSrc = ViewBindings.findChildViewById(rootView, id);
      if (sdvSrc == null) {
        break missingId;
      }

      // The root cast needs the view passed to bind to be a SpecialItemFrameLayout, or
      // ClassCastException is thrown.
      return new ItemPresetBinding((SpecialItemFrameLayout) rootView, sdvSrc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
