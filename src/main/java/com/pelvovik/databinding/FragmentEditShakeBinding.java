/*
 * Binds the fragment_edit_shake layout, a LinearLayout root holding a ListSeekBar2View and a plain
 * View, into one object of non-null references. inflate builds the tree and passes it to bind,
 * which finds both children by ID in order and then calls the private constructor.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.edit.ListSeekBar2View;

public final class FragmentEditShakeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListSeekBar2View lsbShake;

  /**
   * Typed only as View, so bind accepts whatever widget class carries the mask ID.
   */
  @NonNull
  public final View mask;

  private FragmentEditShakeBinding(@NonNull LinearLayout rootView,
      @NonNull ListSeekBar2View lsbShake, @NonNull View mask) {
    this.rootView = rootView;
    this.lsbShake = lsbShake;
    this.mask = mask;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditShakeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditShakeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout parameters. It must be non-null when attachToParent is
    // true, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_edit_shake, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditShakeBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // If lsb_shake is not found, the block is left with id still set to it, so mask is never
    // looked up and the message names lsb_shake.
    missingId: {
      id = R.id.lsb_shake;
      ListSeekBar2View lsbShake = ViewBindings.findChildViewById(rootView, id);
      if (lsbShake == null) {
        break missingId;
      }

      id = R.id.mask;
      View mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      return new FragmentEditShakeBinding((LinearLayout) rootView, lsbShake, mask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
