/*
 * Gives typed access to the root LinearLayout of the vemultitrack_dialog_memorandum layout and
 * nothing else. inflate builds the tree, and bind checks it and wraps it.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvovik.R;

public final class VemultitrackDialogMemorandumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private VemultitrackDialogMemorandumBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackDialogMemorandumBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the result is an unattached root without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackDialogMemorandumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given, but the view is added to it only when
    // attachToParent is set.
    View root = inflater.inflate(R.layout.vemultitrack_dialog_memorandum, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackDialogMemorandumBinding bind(@NonNull View rootView) {
    // A null root fails here with the message rootView, instead of at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires a LinearLayout root.
    return new VemultitrackDialogMemorandumBinding((LinearLayout) rootView);
  }
}
