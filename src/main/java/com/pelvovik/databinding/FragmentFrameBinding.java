/*
 * Wraps the root LinearLayout of the fragment_frame layout, which exposes no child views, so
 * binding reduces to a null check and a cast.
 */
package com.pelvovik.databinding;

import com.pelvovik.R;

public final class FragmentFrameBinding implements androidx.viewbinding.ViewBinding {

  @androidx.annotation.NonNull
  private final android.widget.LinearLayout rootView;

  private FragmentFrameBinding(@androidx.annotation.NonNull android.widget.LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @androidx.annotation.NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static FragmentFrameBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static FragmentFrameBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
      @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the root is added to it in the next step, and only
    // when attachToParent is true.
    android.view.View root = inflater.inflate(R.layout.fragment_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static FragmentFrameBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
    // bind makes only this check, since there are no children to look up; a null root throws
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root view is not a LinearLayout.
    return new FragmentFrameBinding((android.widget.LinearLayout) rootView);
  }
}
