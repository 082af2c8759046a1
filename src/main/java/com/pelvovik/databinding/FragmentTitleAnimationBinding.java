/*
 * Binds the fragment_title_animation layout, which has no child views with ids to expose, so the
 * binding carries only its LinearLayout root. Instances come from inflate, which delegates to
 * bind, or from calling bind on an existing tree.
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

public final class FragmentTitleAnimationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentTitleAnimationBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTitleAnimationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTitleAnimationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view explicitly so the returned root is the layout's own
    // view, not parent; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_title_animation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTitleAnimationBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentTitleAnimationBinding((LinearLayout) rootView);
  }
}
