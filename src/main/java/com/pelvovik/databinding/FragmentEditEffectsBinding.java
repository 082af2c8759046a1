/*
 * Binds the fragment_edit_effects layout, whose binding holds only the root RelativeLayout. With
 * no child views to look up, bind just checks the root and casts it.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvovik.R;

public final class FragmentEditEffectsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private FragmentEditEffectsBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditEffectsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditEffectsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_effects, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditEffectsBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast, since casting null succeeds, and getRoot
    // would return null despite its @NonNull contract.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentEditEffectsBinding((RelativeLayout) rootView);
  }
}
