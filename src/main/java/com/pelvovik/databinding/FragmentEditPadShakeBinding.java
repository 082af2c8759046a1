/*
 * Binds the fragment_edit_pad_shake layout, a LinearLayout root with a ListSeekBar2View and a mask
 * view, to final fields. inflate inflates the layout and passes it to bind, which requires both
 * children and a LinearLayout root.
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

public final class FragmentEditPadShakeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListSeekBar2View lsbShake;

  @NonNull
  public final View mask;

  private FragmentEditPadShakeBinding(@NonNull LinearLayout rootView,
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
  public static FragmentEditPadShakeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditPadShakeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching happens in the next step so that bind
    // gets the layout root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_edit_pad_shake, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditPadShakeBinding bind(@NonNull View rootView) {
    int id;
    // lsb_shake is checked before mask, so if both are absent the exception names lsb_shake.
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

      // Throws ClassCastException if the root is not a LinearLayout, even when both children were
      // found.
      return new FragmentEditPadShakeBinding((LinearLayout) rootView, lsbShake, mask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
