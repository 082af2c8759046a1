/*
 * Binds the small fragment_edit_vr layout: a LinearLayout root holding one plain View and two
 * SwitchButton children. bind resolves gyroscopeMask, switchGyroscope and switchVR in that order,
 * then either returns a holder with all three set or throws naming the first missing id.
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
import com.pelvovik.ui.SwitchButton;

public final class FragmentEditVrBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View gyroscopeMask;

  @NonNull
  public final SwitchButton switchGyroscope;

  @NonNull
  public final SwitchButton switchVR;

  /**
   * Only bind calls this, after all three lookups have returned non-null views.
   */
  private FragmentEditVrBinding(@NonNull LinearLayout rootView, @NonNull View gyroscopeMask,
      @NonNull SwitchButton switchGyroscope, @NonNull SwitchButton switchVR) {
    this.rootView = rootView;
    this.gyroscopeMask = gyroscopeMask;
    this.switchGyroscope = switchGyroscope;
    this.switchVR = switchVR;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditVrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditVrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_edit_vr, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditVrBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.gyroscopeMask;
      // Typed as a plain View, so a view of any class with this id is accepted. The two switches
      // that follow must be SwitchButton, or their assignments throw ClassCastException.
      View gyroscopeMask = ViewBindings.findChildViewById(rootView, id);
      if (gyroscopeMask == null) {
        break missingId;
      }

      id = R.id.switchGyroscope;
      SwitchButton switchGyroscope = ViewBindings.findChildViewById(rootView, id);
      if (switchGyroscope == null) {
        break missingId;
      }

      id = R.id.switchVR;
      SwitchButton switchVR = ViewBindings.findChildViewById(rootView, id);
      if (switchVR == null) {
        break missingId;
      }

      return new FragmentEditVrBinding((LinearLayout) rootView, gyroscopeMask, switchGyroscope,
          switchVR);
    }
    // For example, a layout lacking switchVR passes the first two checks and reports a name ending
    // in id/switchVR.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
