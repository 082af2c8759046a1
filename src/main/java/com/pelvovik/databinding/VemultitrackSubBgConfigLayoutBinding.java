/*
 * Binds the vemultitrack_sub_bg_config_layout resource: one ExtSeekBar2 for background alpha, two
 * ExtSeekBar3 offset sliders, three ExtSeekBar2 sliders for rounding and size, and a nested
 * LinearLayout, all inside a LinearLayout root. Both inflate overloads create the view tree and
 * hand it to bind. bind resolves the seven child IDs in order and builds the binding only if every
 * one is present, so a returned binding never holds a null field.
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
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.ExtSeekBar3;

public final class VemultitrackSubBgConfigLayoutBinding implements ViewBinding {
  /**
   * Exposed through getRoot. Callers add this view to a container, or pass it as the attachment
   * target for the fields below.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExtSeekBar2 barAlphaBg;

  @NonNull
  public final ExtSeekBar3 barConfigOffsetX;

  @NonNull
  public final ExtSeekBar3 barConfigOffsetY;

  @NonNull
  public final ExtSeekBar2 barConfigRound;

  @NonNull
  public final ExtSeekBar2 barConfigSizeX;

  @NonNull
  public final ExtSeekBar2 barConfigSizeY;

  @NonNull
  public final LinearLayout bgAdvConfig;

  /**
   * Private, so bind is the only place that creates a binding. It passes each view exactly as it
   * was found.
   */
  private VemultitrackSubBgConfigLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ExtSeekBar2 barAlphaBg, @NonNull ExtSeekBar3 barConfigOffsetX,
      @NonNull ExtSeekBar3 barConfigOffsetY, @NonNull ExtSeekBar2 barConfigRound,
      @NonNull ExtSeekBar2 barConfigSizeX, @NonNull ExtSeekBar2 barConfigSizeY,
      @NonNull LinearLayout bgAdvConfig) {
    this.rootView = rootView;
    this.barAlphaBg = barAlphaBg;
    this.barConfigOffsetX = barConfigOffsetX;
    this.barConfigOffsetY = barConfigOffsetY;
    this.barConfigRound = barConfigRound;
    this.barConfigSizeX = barConfigSizeX;
    this.barConfigSizeY = barConfigSizeY;
    this.bgAdvConfig = bgAdvConfig;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackSubBgConfigLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that leaves the new tree unattached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackSubBgConfigLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView below, so that the root, not the parent, is what
    // bind receives. Passing the parent only supplies layout params.
    View root = inflater.inflate(R.layout.vemultitrack_sub_bg_config_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackSubBgConfigLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below. The id
    // variable then holds the last ID tried, which is the missing one.
    missingId: {
      id = R.id.bar_alpha_bg;
      ExtSeekBar2 barAlphaBg = ViewBindings.findChildViewById(rootView, id);
      if (barAlphaBg == null) {
        break missingId;
      }

      id = R.id.bar_config_offset_x;
      ExtSeekBar3 barConfigOffsetX = ViewBindings.findChildViewById(rootView, id);
      if (barConfigOffsetX == null) {
        break missingId;
      }

      id = R.id.bar_config_offset_y;
      ExtSeekBar3 barConfigOffsetY = ViewBindings.findChildViewById(rootView, id);
      if (barConfigOffsetY == null) {
        break missingId;
      }

      id = R.id.bar_config_round;
      ExtSeekBar2 barConfigRound = ViewBindings.findChildViewById(rootView, id);
      if (barConfigRound == null) {
        break missingId;
      }

      id = R.id.bar_config_size_x;
      ExtSeekBar2 barConfigSizeX = ViewBindings.findChildViewById(rootView, id);
      if (barConfigSizeX == null) {
        break missingId;
      }

      id = R.id.bar_config_size_y;
      ExtSeekBar2 barConfigSizeY = ViewBindings.findChildViewById(rootView, id);
      if (barConfigSizeY == null) {
        break missingId;
      }

      // bgAdvConfig is bound as a LinearLayout, so a view with this ID must be a LinearLayout, or
      // the typed lookup cannot yield it.
      id = R.id.bgAdvConfig;
      LinearLayout bgAdvConfig = ViewBindings.findChildViewById(rootView, id);
      if (bgAdvConfig == null) {
        break missingId;
      }

      // All seven checks passed. The root is cast to LinearLayout, which the layout's top element
      // must be.
      return new VemultitrackSubBgConfigLayoutBinding((LinearLayout) rootView, barAlphaBg,
          barConfigOffsetX, barConfigOffsetY, barConfigRound, barConfigSizeX, barConfigSizeY,
          bgAdvConfig);
    }
    // Builds the message from the resource name of the ID that broke the block. Example: a layout
    // lacking bar_config_round reports the name for R.id.bar_config_round.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
