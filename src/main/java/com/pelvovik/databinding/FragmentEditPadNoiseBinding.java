/*
 * Binds the fragment_edit_pad_noise layout, a LinearLayout root, to a ListSeekBarView and a plain
 * View; bind checks both ids and either returns a fully set binding or throws naming the missing
 * one.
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
import com.pelvovik.ui.edit.ListSeekBarView;

public final class FragmentEditPadNoiseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListSeekBarView lsbNoise;

  /**
   * Typed only as View, so any view class under the mask id satisfies bind.
   */
  @NonNull
  public final View mask;

  private FragmentEditPadNoiseBinding(@NonNull LinearLayout rootView,
      @NonNull ListSeekBarView lsbNoise, @NonNull View mask) {
    this.rootView = rootView;
    this.lsbNoise = lsbNoise;
    this.mask = mask;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditPadNoiseBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller adds getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditPadNoiseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_pad_noise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditPadNoiseBinding bind(@NonNull View rootView) {
    int id;
    // If lsb_noise is missing, the block exits at once and mask is never searched for; id then
    // names lsb_noise.
    missingId: {
      id = R.id.lsb_noise;
      ListSeekBarView lsbNoise = ViewBindings.findChildViewById(rootView, id);
      if (lsbNoise == null) {
        break missingId;
      }

      id = R.id.mask;
      View mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a LinearLayout.
      return new FragmentEditPadNoiseBinding((LinearLayout) rootView, lsbNoise, mask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
