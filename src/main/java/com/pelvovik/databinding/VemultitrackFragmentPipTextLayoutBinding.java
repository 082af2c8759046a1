/*
 * Binds the vemultitrack_fragment_pip_text_layout layout, a RelativeLayout root holding two
 * LinearLayouts with ids fragment and ll_fragment. inflate builds the tree and passes the root to
 * bind, which checks both ids before building the instance.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class VemultitrackFragmentPipTextLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout fragment;

  @NonNull
  public final LinearLayout llFragment;

  private VemultitrackFragmentPipTextLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout fragment, @NonNull LinearLayout llFragment) {
    this.rootView = rootView;
    this.fragment = fragment;
    this.llFragment = llFragment;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackFragmentPipTextLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the returned binding's root is detached until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackFragmentPipTextLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced off so the RelativeLayout root comes back; attachToParent is handled by the
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.vemultitrack_fragment_pip_text_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackFragmentPipTextLayoutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below when its view is missing.
    int id;
    missingId: {
      id = R.id.fragment;
      // Checked first, so if both containers are absent the error names fragment.
      LinearLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      id = R.id.ll_fragment;
      LinearLayout llFragment = ViewBindings.findChildViewById(rootView, id);
      if (llFragment == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout.
      return new VemultitrackFragmentPipTextLayoutBinding((RelativeLayout) rootView, fragment,
          llFragment);
    }
    // For a layout that has fragment but no ll_fragment, id is R.id.ll_fragment here and the
    // thrown message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
