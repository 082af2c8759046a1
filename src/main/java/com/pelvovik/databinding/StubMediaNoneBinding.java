/*
 * Wraps the stub_media_none layout, whose RelativeLayout root has no child views bound to fields,
 * so the binding holds only its root. bind only checks for null and casts.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvovik.R;

/**
 * java file used to create binding objects for all the views in a given layout file.
 */
public final class StubMediaNoneBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private StubMediaNoneBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StubMediaNoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StubMediaNoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so the layout's own root comes back; parent must be
    // non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.stub_media_none, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StubMediaNoneBinding bind(@NonNull View rootView) {
    // With no child lookups that could fail, this explicit check is the only guard against a null
    // root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a RelativeLayout.
    return new StubMediaNoneBinding((RelativeLayout) rootView);
  }
}
