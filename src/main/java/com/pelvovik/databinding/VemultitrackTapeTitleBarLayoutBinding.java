/*
 * Binds the vemultitrack_tape_title_bar_layout tree, rooted at a RelativeLayout, to two ImageViews
 * and a TextView. The root is exposed a second time as rlTitleBar. inflate loads the layout,
 * attaches it on request and calls bind. bind looks up the three children in order and throws
 * NullPointerException naming the first one that is absent.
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

public final class VemultitrackTapeTitleBarLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivSure;

  /**
   * Holds the same RelativeLayout as rootView, since bind takes it from the root rather than from
   * a lookup.
   */
  @NonNull
  public final RelativeLayout rlTitleBar;

  @NonNull
  public final TextView tvTitle;

  private VemultitrackTapeTitleBarLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivCancel, @NonNull ImageView ivSure,
      @NonNull RelativeLayout rlTitleBar, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivCancel = ivCancel;
    this.ivSure = ivSure;
    this.rlTitleBar = rlTitleBar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackTapeTitleBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the tree is created detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackTapeTitleBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only influences layout params; the
    // addView below does the attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.vemultitrack_tape_title_bar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackTapeTitleBarLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so on a break it names the first missing view in the order
    // ivCancel, ivSure, tvTitle; for example, a missing ivSure is reported even if tvTitle is also
    // missing.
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

      // The root is cast instead of searched for because findChildViewById only looks below
      // rootView; a root that is not a RelativeLayout throws ClassCastException here, before
      // tvTitle is checked.
      RelativeLayout rlTitleBar = (RelativeLayout) rootView;

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new VemultitrackTapeTitleBarLayoutBinding((RelativeLayout) rootView, ivCancel, ivSure,
          rlTitleBar, tvTitle);
    }
    // Reached only by a break, with id holding the missing view's id, which is converted to its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
