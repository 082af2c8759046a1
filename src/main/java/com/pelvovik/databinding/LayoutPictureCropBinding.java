/*
 * Binds the inflated layout_picture_crop tree to typed fields. inflate builds the tree and passes
 * it to bind, which needs two children, color_bg and menu_background, and reuses the
 * RelativeLayout root as rlMenuCrop. getRoot and rlMenuCrop therefore return the same view.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ColorDragView;

public final class LayoutPictureCropBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ColorDragView colorBg;

  @NonNull
  public final RelativeLayout menuBackground;

  @NonNull
  public final RelativeLayout rlMenuCrop;

  private LayoutPictureCropBinding(@NonNull RelativeLayout rootView,
      @NonNull ColorDragView colorBg, @NonNull RelativeLayout menuBackground,
      @NonNull RelativeLayout rlMenuCrop) {
    this.rootView = rootView;
    this.colorBg = colorBg;
    this.menuBackground = menuBackground;
    this.rlMenuCrop = rlMenuCrop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPictureCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPictureCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is given it only supplies layout params here; attaching is done by addView,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_picture_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPictureCropBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.color_bg;
      // Example: a tree lacking color_bg breaks out at once, and menu_background is never
      // searched.
      ColorDragView colorBg = ViewBindings.findChildViewById(rootView, id);
      if (colorBg == null) {
        break missingId;
      }

      id = R.id.menu_background;
      RelativeLayout menuBackground = ViewBindings.findChildViewById(rootView, id);
      if (menuBackground == null) {
        break missingId;
      }

      // The root doubles as rlMenuCrop with no lookup; a root of another type fails here with
      // ClassCastException.
      RelativeLayout rlMenuCrop = (RelativeLayout) rootView;

      return new LayoutPictureCropBinding((RelativeLayout) rootView, colorBg, menuBackground,
          rlMenuCrop);
    }
    // getResourceName turns the failed id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
