/*
 * Binds the `loading_public` layout, which consists only of a CustomLoadingView root. `bind`
 * null-checks and casts that root, and exposes the same object through `getRoot()` and through the
 * `loading` field, so no id lookup can fail.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvovik.R;
import com.pelvovik.ui.loading.CustomLoadingView;

/**
 * A view binding for {@link CustomLoadingView} class which holds references to
 * the corresponding layout `loading_public`.
 */
public final class LoadingPublicBinding implements ViewBinding {
  /**
   * Identical to `loading`; the constructor receives the same cast view for both.
   */
  private final CustomLoadingView rootView;

  public final CustomLoadingView loading;

  private LoadingPublicBinding(CustomLoadingView rootView, CustomLoadingView loading) {
    this.rootView = rootView;
    this.loading = loading;
  }

  @Override
  @NonNull
  public CustomLoadingView getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingPublicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingPublicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // `parent` only supplies layout params while inflating; attaching is done by `addView`, and
    // only when requested, which then requires a non-null `parent`.
    View root = inflater.inflate(R.layout.loading_public, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingPublicBinding bind(@NonNull View rootView) {
    // Rejects a null view up front with a message naming the parameter, since no later call would
    // check it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the CustomLoadingView, so it is cast directly; any other root class throws
    // ClassCastException here.
    CustomLoadingView loading = (CustomLoadingView) rootView;

    return new LoadingPublicBinding((CustomLoadingView) rootView, loading);
  }
}
