/*
 * Binds the four children of the vemultitrack_lite_item_font layout, whose root is a
 * RelativeLayout: two image views, a CircleProgressBarView and a text view. inflate creates the
 * layout, optionally adds it to a parent, and passes its root to bind. bind resolves each id in
 * turn and returns an instance only when all four are found, otherwise it throws naming the first
 * missing one.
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
import com.pelvovik.ui.CircleProgressBarView;

public final class VemultitrackLiteItemFontBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ttfImg;

  @NonNull
  public final CircleProgressBarView ttfPbar;

  @NonNull
  public final ImageView ttfState;

  @NonNull
  public final TextView ttfTv;

  /**
   * Only bind calls this, and only after all four children were found, so each field of an
   * instance is non-null.
   */
  private VemultitrackLiteItemFontBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ttfImg, @NonNull CircleProgressBarView ttfPbar,
      @NonNull ImageView ttfState, @NonNull TextView ttfTv) {
    this.rootView = rootView;
    this.ttfImg = ttfImg;
    this.ttfPbar = ttfPbar;
    this.ttfState = ttfState;
    this.ttfTv = ttfTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackLiteItemFontBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackLiteItemFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root, never parent. Attaching
    // is left to the explicit addView below.
    View root = inflater.inflate(R.layout.vemultitrack_lite_item_font, parent, false);
    // attachToParent may only be true when parent is non-null. The root is added as parent's last
    // child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackLiteItemFontBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view, leaving its id for the error below.
    int id;
    missingId: {
      // If ttf_pbar is missing, the search stops there: ttf_state and ttf_tv are never looked up,
      // and the error names ttf_pbar even if they are missing too.
      id = R.id.ttf_img;
      ImageView ttfImg = ViewBindings.findChildViewById(rootView, id);
      if (ttfImg == null) {
        break missingId;
      }

      id = R.id.ttf_pbar;
      CircleProgressBarView ttfPbar = ViewBindings.findChildViewById(rootView, id);
      if (ttfPbar == null) {
        break missingId;
      }

      id = R.id.ttf_state;
      ImageView ttfState = ViewBindings.findChildViewById(rootView, id);
      if (ttfState == null) {
        break missingId;
      }

      id = R.id.ttf_tv;
      TextView ttfTv = ViewBindings.findChildViewById(rootView, id);
      if (ttfTv == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a root of another type throws ClassCastException
      // after all four lookups pass.
      return new VemultitrackLiteItemFontBinding((RelativeLayout) rootView, ttfImg, ttfPbar,
          ttfState, ttfTv);
    }
    // Resolves the failing id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
