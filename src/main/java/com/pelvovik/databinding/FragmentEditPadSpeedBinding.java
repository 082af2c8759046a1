/*
 * Binds the fragment_edit_pad_speed layout, a LinearLayout root with eight required children, to
 * final fields. The children are three TextViews shown as labels or buttons, two CheckBoxes, a
 * mask view, a RulerSeekbar and a further TextView. inflate inflates the layout and defers to
 * bind. bind checks each ID in a fixed order and either returns a fully populated instance or
 * throws a NullPointerException naming the first missing ID.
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

public final class FragmentEditPadSpeedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnApplyAll;

  @NonNull
  public final CheckBox cbInterpolation;

  @NonNull
  public final TextView duration;

  @NonNull
  public final CheckBox holdPitch;

  @NonNull
  public final View mask;

  @NonNull
  public final RulerSeekbar rsSpeed;

  @NonNull
  public final TextView speedDuration;

  @NonNull
  public final TextView tvSpeed;

  /**
   * The parameters include four TextViews and two CheckBoxes that are matched by position only.
   * Swapping duration with speedDuration, or cbInterpolation with holdPitch, in the call from bind
   * would compile but wire the wrong views.
   */
  private FragmentEditPadSpeedBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnApplyAll, @NonNull CheckBox cbInterpolation,
      @NonNull TextView duration, @NonNull CheckBox holdPitch, @NonNull View mask,
      @NonNull RulerSeekbar rsSpeed, @NonNull TextView speedDuration, @NonNull TextView tvSpeed) {
    this.rootView = rootView;
    this.btnApplyAll = btnApplyAll;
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
  public static FragmentEditPadSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditPadSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false attach flag keeps the inflater's return value as the layout root; the parent, if
    // given, only shapes its layout parameters.
    View root = inflater.inflate(R.layout.fragment_edit_pad_speed, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditPadSpeedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of lookups decides which ID is reported: with btnApplyAll and tv_speed both
      // absent, only btnApplyAll appears in the message.
      id = R.id.btnApplyAll;
      TextView btnApplyAll = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyAll == null) {
        break missingId;
      }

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

      // R.id.mask is the same constant used by the shake binding, but the search is limited to
      // views under this rootView, so the two layouts do not interfere.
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

      // Throws ClassCastException if the root is not a LinearLayout, even though all eight
      // children were found.
      return new FragmentEditPadSpeedBinding((LinearLayout) rootView, btnApplyAll, cbInterpolation,
          duration, holdPitch, mask, rsSpeed, speedDuration, tvSpeed);
    }
    // id still holds the lookup that failed, so its resource name identifies the missing view in
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
