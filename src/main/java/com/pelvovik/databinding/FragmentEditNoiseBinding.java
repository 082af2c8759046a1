/*
 * Wraps the inflated fragment_edit_noise layout, holding its LinearLayout root and the two child
 * views lsb_noise and mask as typed final fields. Callers either inflate the layout through one of
 * the inflate overloads, which pass the result to bind, or hand an already inflated view to bind
 * directly. Either way an instance is built only once both ids have been found.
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

public final class FragmentEditNoiseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListSeekBarView lsbNoise;

  @NonNull
  public final View mask;

  private FragmentEditNoiseBinding(@NonNull LinearLayout rootView,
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
  public static FragmentEditNoiseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditNoiseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false, so the parent only supplies layout parameters and attaching
    // happens separately below; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_edit_noise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditNoiseBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so after a break it holds the first view that was not
    // found, and that is the id reported below.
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

      return new FragmentEditNoiseBinding((LinearLayout) rootView, lsbNoise, mask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
