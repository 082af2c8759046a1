/*
 * Wraps the fragment_edit_pad_particle_setting layout, rooted in a LinearLayout, exposing three
 * ExtSeekBar2 children and three TextView children. The inflate overloads inflate the layout and
 * delegate to bind. Bind finds each child by id once and builds the binding through the private
 * constructor, so the fields are fixed for the binding's life.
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

public final class FragmentEditPadParticleSettingBinding implements ViewBinding {
  /**
   * The same object passed to bind, returned by getRoot.
   */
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

  private FragmentEditPadParticleSettingBinding(@NonNull LinearLayout rootView,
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

  /**
   * With no parent, no container applies the root's layout params, and the caller attaches the
   * root later.
   */
  @NonNull
  public static FragmentEditPadParticleSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditPadParticleSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps inflate returning the layout root rather than parent, so bind
    // receives this layout's own root.
    View root = inflater.inflate(R.layout.fragment_edit_pad_particle_setting, parent, false);
    // Parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditPadParticleSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in field order and stop at the first miss. If the three bars are found but
    // tv_density is not, id holds tv_density when the block exits, and the remaining two text
    // views are never searched.
    missingId: {
      id = R.id.bar_density;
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

      // The cast requires the bound root to be a LinearLayout; any other root type throws
      // ClassCastException here, even after all six views were found.
      return new FragmentEditPadParticleSettingBinding((LinearLayout) rootView, barDensity, barSize,
          barSpeed, tvDensity, tvSize, tvSpeed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
