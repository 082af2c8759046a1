/*
 * Binds the vemultitrack_tts_factor_layout view tree to typed fields, two of them custom widgets
 * from the project's ui package. The inflate overloads build the tree under a LinearLayout root
 * and hand it to bind. bind looks up four children in a fixed order and throws with the name of
 * the first one not found.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.RulerSeekbar;

public final class VemultitrackTtsFactorLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the project widget ExtSeekBar2, so bind only succeeds if the view under R.id.pitch is
   * that class or a subclass.
   */
  @NonNull
  public final ExtSeekBar2 pitch;

  @NonNull
  public final RelativeLayout pitchLayout;

  @NonNull
  public final RulerSeekbar rsSpeed;

  @NonNull
  public final TextView tvSpeed;

  private VemultitrackTtsFactorLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ExtSeekBar2 pitch, @NonNull RelativeLayout pitchLayout,
      @NonNull RulerSeekbar rsSpeed, @NonNull TextView tvSpeed) {
    this.rootView = rootView;
    this.pitch = pitch;
    this.pitchLayout = pitchLayout;
    this.rsSpeed = rsSpeed;
    this.tvSpeed = tvSpeed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackTtsFactorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackTtsFactorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's LayoutParams here; attaching is a separate
    // step below.
    View root = inflater.inflate(R.layout.vemultitrack_tts_factor_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackTtsFactorLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pitch;
      // Assigning the generic result to ExtSeekBar2 casts it, so a view of another class with this
      // id throws ClassCastException instead of reaching the null check.
      ExtSeekBar2 pitch = ViewBindings.findChildViewById(rootView, id);
      if (pitch == null) {
        break missingId;
      }

      id = R.id.pitchLayout;
      RelativeLayout pitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (pitchLayout == null) {
        break missingId;
      }

      // The id is rs_speed while the field is rsSpeed, and likewise tv_speed backs tvSpeed below.
      id = R.id.rs_speed;
      RulerSeekbar rsSpeed = ViewBindings.findChildViewById(rootView, id);
      if (rsSpeed == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      // All four children were found; the root cast to LinearLayout is the last thing that can
      // fail.
      return new VemultitrackTtsFactorLayoutBinding((LinearLayout) rootView, pitch, pitchLayout,
          rsSpeed, tvSpeed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown for the first missing child in the order pitch, pitchLayout, rs_speed, tv_speed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
