/*
 * Binds the pad_loading_public layout, whose root element is itself a CustomLoadingView with no
 * child views to look up. bind casts the root once and stores the same instance in both rootView
 * and loading, so getRoot() and the loading field always refer to one view.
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

public final class PadLoadingPublicBinding implements ViewBinding {
  @NonNull
  private final CustomLoadingView rootView;

  @NonNull
  public final CustomLoadingView loading;

  private PadLoadingPublicBinding(@NonNull CustomLoadingView rootView,
      @NonNull CustomLoadingView loading) {
    this.rootView = rootView;
    this.loading = loading;
  }

  @Override
  @NonNull
  public CustomLoadingView getRoot() {
    return rootView;
  }

  @NonNull
  public static PadLoadingPublicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PadLoadingPublicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pad_loading_public, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PadLoadingPublicBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at run time, so a null argument is rejected here
    // with a message naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view itself is the loading view.
    CustomLoadingView loading = (CustomLoadingView) rootView;
    return new PadLoadingPublicBinding(loading, loading);
  }
}
