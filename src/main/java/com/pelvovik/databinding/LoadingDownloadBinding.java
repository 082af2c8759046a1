/*
 * Binds the `loading_download` layout, whose only view is its LoadingView root. `bind` performs no
 * child lookups; it exposes the root both through `getRoot()` and as the `loading` field.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvovik.R;
import com.pelvovik.ui.loading.LoadingView;

/**
 * A view binding for {@link LoadingView} class which holds references to
 * the corresponding layout `loading_download`.
 */
public final class LoadingDownloadBinding implements ViewBinding {
  /**
   * Same object as `loading`; both come from the one view given to `bind`.
   */
  private final LoadingView rootView;

  public final LoadingView loading;

  private LoadingDownloadBinding(LoadingView rootView, LoadingView loading) {
    this.rootView = rootView;
    this.loading = loading;
  }

  @Override
  @NonNull
  public LoadingView getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that `parent` only supplies layout params; attaching is done by
    // `addView`, which needs a non-null `parent`.
    View root = inflater.inflate(R.layout.loading_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingDownloadBinding bind(@NonNull View rootView) {
    // Explicit guard: since this method calls no lookup helper on `rootView`, a null argument is
    // caught here with a message naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout's root is the LoadingView itself, so it is cast rather than searched for; a root
    // of any other class throws ClassCastException.
    LoadingView loading = (LoadingView) rootView;

    return new LoadingDownloadBinding((LoadingView) rootView, loading);
  }
}
