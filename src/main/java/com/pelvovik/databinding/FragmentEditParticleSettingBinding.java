/*
 * Gives typed access to the views of the fragment_edit_particle_setting layout: a LinearLayout
 * root holding three ExtSeekBar2 bars and three TextViews. Both inflate overloads end in bind, and
 * bind can also be called on a view inflated elsewhere. bind resolves each child id in a fixed
 * order and then either builds the immutable binding or throws, naming the first id it could not
 * find.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExtSeekBar2;

public final class FragmentEditParticleSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExtSeekBar2 barDensity;

  @NonNull
  public final ExtSeekBar2 barSize;

  @NonNull
  public final ExtSeekBar2 barSpeed;

  @NonNull
  public final TextView tvDensity;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final TextView tvSpeed;

  /**
   * Private, so bind is the only way to get an instance, and every reference it receives has
   * already been checked as non-null.
   */
  private FragmentEditParticleSettingBinding(@NonNull LinearLayout rootView,
      @NonNull ExtSeekBar2 barDensity, @NonNull ExtSeekBar2 barSize,
      @NonNull ExtSeekBar2 barSpeed, @NonNull TextView tvDensity, @NonNull TextView tvSize,
      @NonNull TextView tvSpeed) {
    this.rootView = rootView;
    this.barDensity = barDensity;
    this.barSize = barSize;
    this.barSpeed = barSpeed;
    this.tvDensity = tvDensity;
    this.tvSize = tvSize;
    this.tvSpeed = tvSpeed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditParticleSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditParticleSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params for the root, and the
    // root is attached by hand below. When attachToParent is true, parent must not be null, or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_edit_particle_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditParticleSettingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.bar_density;
      // findChildViewById returns null when no view under the root carries this id, and that null
      // is what jumps to the throw.
      ExtSeekBar2 barDensity = ViewBindings.findChildViewById(rootView, id);
      if (barDensity == null) {
        break missingId;
      }

      id = R.id.bar_size;
      ExtSeekBar2 barSize = ViewBindings.findChildViewById(rootView, id);
      if (barSize == null) {
        break missingId;
      }

      id = R.id.bar_speed;
      ExtSeekBar2 barSpeed = ViewBindings.findChildViewById(rootView, id);
      if (barSpeed == null) {
        break missingId;
      }

      id = R.id.tv_density;
      TextView tvDensity = ViewBindings.findChildViewById(rootView, id);
      if (tvDensity == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      return new FragmentEditParticleSettingBinding((LinearLayout) rootView, barDensity, barSize,
          barSpeed, tvDensity, tvSize, tvSpeed);
    }
    // The ids are checked in declaration order, so only the first missing one is reported. For
    // example, if bar_density exists but bar_size does not, id still holds R.id.bar_size when
    // control lands here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
