/*
 * Wraps a layout made of one TextView that is also its root, with no child lookups. The inflate
 * overloads inflate it without attaching, optionally add it to a parent, and then return bind's
 * wrapper around that TextView.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvovik.R;

/**
 * Associates the views of the layout with their <code>id</code>.
 */
public final class VemultitrackSpinnerLayoutItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Private, so the only way to get an instance is through bind or inflate.
   */
  private VemultitrackSpinnerLayoutItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackSpinnerLayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackSpinnerLayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout parameters here. Attaching is a separate addView
    // call, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.vemultitrack_spinner_layout_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackSpinnerLayoutItemBinding bind(@NonNull View rootView) {
    // The explicit null check is the only guard, since the cast below accepts null. Without it, a
    // null root would produce a binding holding null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws a ClassCastException when the root is some view other than a TextView.
    return new VemultitrackSpinnerLayoutItemBinding((TextView) rootView);
  }
}
