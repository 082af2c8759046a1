/*
 * Wraps the vemultitrack_important_footer_layout layout. Its ConstraintLayout root exposes no
 * child views, so bind does no lookups and only checks and casts the root.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvovik.R;

public final class VemultitrackImportantFooterLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private VemultitrackImportantFooterLayoutBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackImportantFooterLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackImportantFooterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vemultitrack_important_footer_layout, parent, false);
    // A true attachToParent needs a non-null parent here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackImportantFooterLayoutBinding bind(@NonNull View rootView) {
    // No lookup touches rootView, and casting null succeeds in Java, so without this check a null
    // would yield a binding whose getRoot returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A non-null rootView that is not a ConstraintLayout throws ClassCastException.
    return new VemultitrackImportantFooterLayoutBinding((ConstraintLayout) rootView);
  }
}
