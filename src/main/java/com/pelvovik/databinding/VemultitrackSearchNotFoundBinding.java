/*
 * Wraps a layout whose only bound view is its ConstraintLayout root and makes no child lookups.
 * The inflate overloads inflate the layout without attaching it, add it to a parent only on
 * request, and return the wrapper built by bind.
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

/**
 * Associates the views of the layout with their <code>id</code>.
 */
public final class VemultitrackSearchNotFoundBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private VemultitrackSearchNotFoundBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackSearchNotFoundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackSearchNotFoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; a true attachToParent then calls addView on parent, so parent
    // must be non-null in that case.
    View root = inflater.inflate(R.layout.vemultitrack_search_not_found, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackSearchNotFoundBinding bind(@NonNull View rootView) {
    // Needed because no child lookup touches rootView before the cast. Casting null succeeds in
    // Java, so without this check a null root would yield a binding whose getRoot returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws a ClassCastException when the root is not a ConstraintLayout.
    return new VemultitrackSearchNotFoundBinding((ConstraintLayout) rootView);
  }
}
