/*
 * Binds the vemultitrack_pop_magnifier_tips_layout layout, whose only bound view, tmpTips, is the
 * ConstraintLayout root itself. inflate builds the tree and calls bind, which performs no child
 * lookups and so cannot fail on a missing id.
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

public final class VemultitrackPopMagnifierTipsLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as getRoot(), obtained by casting the root.
   */
  @NonNull
  public final ConstraintLayout tmpTips;

  private VemultitrackPopMagnifierTipsLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout tmpTips) {
    this.rootView = rootView;
    this.tmpTips = tmpTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackPopMagnifierTipsLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackPopMagnifierTipsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout parameters; attaching with a null parent fails at addView.
    View root = inflater.inflate(R.layout.vemultitrack_pop_magnifier_tips_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackPopMagnifierTipsLayoutBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass both casts unchanged and yield a holder with null
    // fields despite the annotations.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout throws ClassCastException here.
    ConstraintLayout tmpTips = (ConstraintLayout) rootView;
    return new VemultitrackPopMagnifierTipsLayoutBinding((ConstraintLayout) rootView, tmpTips);
  }
}
