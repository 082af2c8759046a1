/*
 * Binds the fragment_edit_speed layout, a LinearLayout root holding two CheckBoxes, three
 * TextViews, a RulerSeekbar and a plain View, into one object of non-null references. inflate
 * builds the tree and hands it to bind, which looks up the seven children by ID in a fixed order.
 * It throws on the first one not found, or passes all of them to the private constructor. The
 * object holds only these references, and getRoot returns the root typed as LinearLayout.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.RulerSeekbar;

public final class FragmentEditSpeedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both CheckBox fields are only bound; their checked state is neither read nor set here, so the
   * caller owns it.
   */
  @NonNull
  public final CheckBox cbInterpolation;

  @NonNull
  public final TextView duration;

  @NonNull
  public final CheckBox holdPitch;

  /**
   * Typed only as View, so any widget class that carries the mask ID satisfies bind.
   */
  @NonNull
  public final View mask;

  /**
   * RulerSeekbar is a project view type; bind only checks that a view with the rs_speed ID exists
   * below the root.
   */
  @NonNull
  public final RulerSeekbar rsSpeed;

  @NonNull
  public final TextView speedDuration;

  @NonNull
  public final TextView tvSpeed;

  private FragmentEditSpeedBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbInterpolation, @NonNull TextView duration,
      @NonNull CheckBox holdPitch, @NonNull View mask, @NonNull RulerSeekbar rsSpeed,
      @NonNull TextView speedDuration, @NonNull TextView tvSpeed) {
    this.rootView = rootView;
    this.cbInterpolation = cbInterpolation;
    this.duration = duration;
    this.holdPitch = holdPitch;
    this.mask = mask;
    this.rsSpeed = rsSpeed;
    this.speedDuration = speedDuration;
    this.tvSpeed = tvSpeed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only; attaching happens below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_edit_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditSpeedBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // Seven lookups run in field order. For example, if rs_speed is missing, the first four
    // succeed, id is R.id.rs_speed when the block is left, and speed_duration and tv_speed are
    // never searched.
    missingId: {
      id = R.id.cbInterpolation;
      CheckBox cbInterpolation = ViewBindings.findChildViewById(rootView, id);
      if (cbInterpolation == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.holdPitch;
      CheckBox holdPitch = ViewBindings.findChildViewById(rootView, id);
      if (holdPitch == null) {
        break missingId;
      }

      id = R.id.mask;
      View mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.rs_speed;
      RulerSeekbar rsSpeed = ViewBindings.findChildViewById(rootView, id);
      if (rsSpeed == null) {
        break missingId;
      }

      id = R.id.speed_duration;
      TextView speedDuration = ViewBindings.findChildViewById(rootView, id);
      if (speedDuration == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the cast requires the root to be a
      // LinearLayout.
      return new FragmentEditSpeedBinding((LinearLayout) rootView, cbInterpolation, duration,
          holdPitch, mask, rsSpeed, speedDuration, tvSpeed);
    }
    // getResourceName gives the readable package:type/entry name of the ID that failed, so the
    // exception names the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
