/*
 * Binds the item_ttf_layout views under a RelativeLayout root: an ExtListItemStyle background, a
 * DownBgView, a ShapeableImageView, a CircleProgressBarView, an ImageView and a TextView. inflate
 * creates the tree and hands it to bind, which resolves the six children by ID in order and throws
 * a NullPointerException carrying the resource name of the first missing one. Three fields use
 * classes from com.pelvovik.ui, so the layout must declare those exact classes under their IDs.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;
import com.pelvovik.ui.CircleProgressBarView;
import com.pelvovik.ui.DownBgView;
import com.pelvovik.ui.ExtListItemStyle;

public final class ItemTtfLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ExtListItemStyle bgStyle;

  @NonNull
  public final DownBgView downBg;

  @NonNull
  public final ShapeableImageView ttfImg;

  /**
   * Typed as CircleProgressBarView; this class only holds the reference and sets no progress on
   * it.
   */
  @NonNull
  public final CircleProgressBarView ttfPbar;

  @NonNull
  public final ImageView ttfState;

  @NonNull
  public final TextView ttfTv;

  private ItemTtfLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ExtListItemStyle bgStyle, @NonNull DownBgView downBg,
      @NonNull ShapeableImageView ttfImg, @NonNull CircleProgressBarView ttfPbar,
      @NonNull ImageView ttfState, @NonNull TextView ttfTv) {
    this.rootView = rootView;
    this.bgStyle = bgStyle;
    this.downBg = downBg;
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

  /**
   * Parentless variant: the root is built without a container's layout params and is not attached
   * anywhere.
   */
  @NonNull
  public static ItemTtfLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTtfLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with false so the returned view is this layout's RelativeLayout root, which bind
    // needs, and not parent.
    View root = inflater.inflate(R.layout.item_ttf_layout, parent, false);
    // A true flag with a null parent throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTtfLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The label lets each failed lookup jump past construction to the error code; id then names
    // the view not found, for example R.id.ttf_pbar if only the first three were present.
    missingId: {
      id = R.id.bg_style;
      ExtListItemStyle bgStyle = ViewBindings.findChildViewById(rootView, id);
      if (bgStyle == null) {
        break missingId;
      }

      id = R.id.down_bg;
      DownBgView downBg = ViewBindings.findChildViewById(rootView, id);
      if (downBg == null) {
        break missingId;
      }

      id = R.id.ttf_img;
      ShapeableImageView ttfImg = ViewBindings.findChildViewById(rootView, id);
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

      // Throws ClassCastException if rootView is not a RelativeLayout.
      return new ItemTtfLayoutBinding((RelativeLayout) rootView, bgStyle, downBg, ttfImg, ttfPbar,
          ttfState, ttfTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
