/*
 * Binds the pro_edit_thumbnail_top layout: a RelativeLayout root plus one required LinearLayout,
 * ll_menu. The inflate overloads build the tree and pass it to bind. bind can also be called on a
 * root inflated elsewhere. Whichever entry point is used, a returned binding always has a non-null
 * llMenu.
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

public final class ProEditThumbnailTopBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llMenu;

  private ProEditThumbnailTopBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llMenu) {
    this.rootView = rootView;
    this.llMenu = llMenu;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProEditThumbnailTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProEditThumbnailTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always leaves the view detached. A given parent only shapes its layout parameters,
    // and addView attaches it afterward when requested.
    View root = inflater.inflate(R.layout.pro_edit_thumbnail_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProEditThumbnailTopBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.ll_menu;
      // The lookup returns null rather than throwing when ll_menu is absent. That null sends
      // control out of the block to the exception below.
      LinearLayout llMenu = ViewBindings.findChildViewById(rootView, id);
      if (llMenu == null) {
        break missingId;
      }

      return new ProEditThumbnailTopBinding((RelativeLayout) rootView, llMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
