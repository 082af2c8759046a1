/*
 * Binds the pro_edit_thumbnail layout, holding its RelativeLayout root and the single LinearLayout
 * child ll_menu. Inflating goes through bind, which looks up that child and builds the binding
 * only when it exists. Otherwise bind throws with the resource name of the missing id.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class ProEditThumbnailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llMenu;

  private ProEditThumbnailBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout llMenu) {
    this.rootView = rootView;
    this.llMenu = llMenu;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProEditThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProEditThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so the one-argument overload can pass a null
    // parent. The view is added to parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.pro_edit_thumbnail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProEditThumbnailBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.ll_menu;
      LinearLayout llMenu = ViewBindings.findChildViewById(rootView, id);
      if (llMenu == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed. Calling bind on a root of
      // another type throws ClassCastException.
      return new ProEditThumbnailBinding((RelativeLayout) rootView, llMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
