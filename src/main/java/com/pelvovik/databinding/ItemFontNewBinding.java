/*
 * Binds the item_font_new layout, whose FrameLayout root holds two ShapeableImageViews, two
 * ImageViews, a LoadingView and a name TextView. inflate creates the view tree, optionally adds it
 * to a parent, and passes the root to bind. bind resolves the six children in declaration order
 * and stops at the first absent ID, so only a full set produces an instance. The fields are final,
 * so one instance stays tied to one inflated view.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;
import com.pelvovik.ui.loading.LoadingView;

public final class ItemFontNewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ShapeableImageView icSelect;

  @NonNull
  public final ShapeableImageView icon;

  @NonNull
  public final ImageView ivCollect;

  @NonNull
  public final ImageView ivFailAgain;

  @NonNull
  public final LoadingView loading;

  @NonNull
  public final TextView tvName;

  /**
   * Each argument is stored as given; callers reach this only through bind.
   */
  private ItemFontNewBinding(@NonNull FrameLayout rootView,
      @NonNull ShapeableImageView icSelect, @NonNull ShapeableImageView icon,
      @NonNull ImageView ivCollect, @NonNull ImageView ivFailAgain, @NonNull LoadingView loading,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.icSelect = icSelect;
    this.icon = icon;
    this.ivCollect = ivCollect;
    this.ivFailAgain = ivFailAgain;
    this.loading = loading;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFontNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and attachToParent false, so the root gets no parent-derived
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFontNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_font_new, parent, false);
    // A true flag with a null parent would fail at addView, so pass a parent whenever attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFontNewBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // With ic_select and icon present but iv_collect absent, the third check breaks out and id is
    // R.id.iv_collect when the message is built.
    missingId: {
      id = R.id.ic_select;
      ShapeableImageView icSelect = ViewBindings.findChildViewById(rootView, id);
      if (icSelect == null) {
        break missingId;
      }

      id = R.id.icon;
      ShapeableImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iv_collect;
      ImageView ivCollect = ViewBindings.findChildViewById(rootView, id);
      if (ivCollect == null) {
        break missingId;
      }

      id = R.id.iv_fail_again;
      ImageView ivFailAgain = ViewBindings.findChildViewById(rootView, id);
      if (ivFailAgain == null) {
        break missingId;
      }

      id = R.id.loading;
      LoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // All six references are non-null here; the root must be a FrameLayout for the cast to
      // succeed.
      return new ItemFontNewBinding((FrameLayout) rootView, icSelect, icon, ivCollect, ivFailAgain,
          loading, tvName);
    }
    // Reports the missing view's resource name rather than its raw integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
