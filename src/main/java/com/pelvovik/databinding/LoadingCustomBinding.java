/*
 * Binds the `loading_custom` layout, whose RelativeLayout root is itself exposed as `rlLoading`,
 * together with two image views, a LoadingView, an inner RelativeLayout and a TextView. `bind`
 * looks up five children by id in a fixed order and reports the first one that is missing. Because
 * the root is exposed as a field, `rlLoading` and `getRoot()` return the same object.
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
import com.pelvovik.ui.loading.LoadingView;

/**
 * A view binding for {@link RelativeLayout} class which holds references to
 * the corresponding layout `loading_custom`.
 */
public final class LoadingCustomBinding implements ViewBinding {
  /**
   * The same instance as `rlLoading`; both come from the single cast of the view passed to `bind`.
   */
  private final RelativeLayout rootView;

  public final ImageView btnCancel;

  public final ImageView ivLoading;

  public final LoadingView loading;

  public final RelativeLayout rlError;

  public final RelativeLayout rlLoading;

  public final TextView tvError;

  private LoadingCustomBinding(RelativeLayout rootView, ImageView btnCancel, ImageView ivLoading,
      LoadingView loading, RelativeLayout rlError, RelativeLayout rlLoading, TextView tvError) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.ivLoading = ivLoading;
    this.loading = loading;
    this.rlError = rlError;
    this.rlLoading = rlLoading;
    this.tvError = tvError;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false gives the root layout params from `parent`, and the
    // optional `addView` attaches it afterwards; `parent` must be non-null when `attachToParent`
    // is true.
    View root = inflater.inflate(R.layout.loading_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingCustomBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is then reported.
    int id;
    // Five ids are checked, in the order btn_cancel, iv_loading, loading, rl_error, tv_error. `id`
    // always holds the one being checked, so a break reports the first absent id.
    missingId: {
      id = R.id.btn_cancel;
      ImageView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.iv_loading;
      ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.loading;
      LoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.rl_error;
      RelativeLayout rlError = ViewBindings.findChildViewById(rootView, id);
      if (rlError == null) {
        break missingId;
      }

      // `findChildViewById` skips the root itself, so the root's own view is taken by a cast
      // instead. This step has no null check and does not change `id`, but it throws
      // ClassCastException if the root is not a RelativeLayout.
      RelativeLayout rlLoading = (RelativeLayout) rootView;

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      // `rlLoading` and the cast root are passed as two arguments, but they are the same view.
      return new LoadingCustomBinding((RelativeLayout) rootView, btnCancel, ivLoading, loading,
          rlError, rlLoading, tvError);
    }
    // Resolves the failing id to its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
