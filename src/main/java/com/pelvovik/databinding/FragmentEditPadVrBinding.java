/*
 * Binds the three views of the fragment_edit_pad_vr layout into public fields on an object rooted
 * at a LinearLayout: two SwitchButton controls and a plain View under gyroscopeMask. inflate
 * creates the tree and hands its root to bind. bind returns an instance only when all three ids
 * are found; otherwise it throws, naming the first missing one.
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

/**
 * VR
 */
public final class FragmentEditPadVrBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View gyroscopeMask;

  @NonNull
  public final SwitchButton switchGyroscope;

  @NonNull
  public final SwitchButton switchVR;

  /**
   * Only bind calls this, so every field it sets has already passed a null check.
   */
  private FragmentEditPadVrBinding(@NonNull LinearLayout rootView, @NonNull View gyroscopeMask,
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
  public static FragmentEditPadVrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditPadVrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it. Attaching, if asked for,
    // happens below and needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_edit_pad_vr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditPadVrBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // id is reassigned before each lookup, so after a break it names the view not found. For
    // example, if gyroscopeMask and switchGyroscope exist but switchVR does not, the message
    // reports R.id.switchVR.
    missingId: {
      id = R.id.gyroscopeMask;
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

      // The root is cast to LinearLayout only here, after all three lookups succeed; a different
      // root type fails with a ClassCastException.
      return new FragmentEditPadVrBinding((LinearLayout) rootView, gyroscopeMask, switchGyroscope,
          switchVR);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
