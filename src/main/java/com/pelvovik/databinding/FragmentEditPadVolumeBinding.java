/*
 * Binds the thirteen child views of the fragment_edit_pad_volume layout into public fields on one
 * object with a LinearLayout root. The views include two ExtButton controls, three ExtSeekBar2
 * sliders and four TextViews. inflate builds the view tree and forwards its root to bind. bind
 * looks each view up by id in a fixed order and returns a complete instance only when every lookup
 * succeeds. Otherwise it throws a NullPointerException naming the first id it could not find, so
 * callers never see a null field.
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
import com.alvaza.base.lib.ui.ExtButton;

public final class FragmentEditPadVolumeBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExtButton btnFadeInOut;

  @NonNull
  public final ExtButton btnVolume;

  @NonNull
  public final LinearLayout fadeInOut;

  @NonNull
  public final LinearLayout llVolume;

  /**
   * Declared as View, so bind accepts a view of any class under the mask id and checks only that
   * it exists.
   */
  @NonNull
  public final View mask;

  @NonNull
  public final LinearLayout menu;

  @NonNull
  public final ExtSeekBar2 sbFactor;

  @NonNull
  public final ExtSeekBar2 sbVolumeIn;

  @NonNull
  public final ExtSeekBar2 sbVolumeOut;

  @NonNull
  public final TextView tvPositionVolume;

  @NonNull
  public final TextView tvPositionVolumeIn;

  @NonNull
  public final TextView tvPositionVolumeOut;

  @NonNull
  public final TextView tvVolume;

  /**
   * Private: only bind calls it, after checking that each of the thirteen views is present.
   */
  private FragmentEditPadVolumeBinding(@NonNull LinearLayout rootView,
      @NonNull ExtButton btnFadeInOut, @NonNull ExtButton btnVolume,
      @NonNull LinearLayout fadeInOut, @NonNull LinearLayout llVolume, @NonNull View mask,
      @NonNull LinearLayout menu, @NonNull ExtSeekBar2 sbFactor, @NonNull ExtSeekBar2 sbVolumeIn,
      @NonNull ExtSeekBar2 sbVolumeOut, @NonNull TextView tvPositionVolume,
      @NonNull TextView tvPositionVolumeIn, @NonNull TextView tvPositionVolumeOut,
      @NonNull TextView tvVolume) {
    this.rootView = rootView;
    this.btnFadeInOut = btnFadeInOut;
    this.btnVolume = btnVolume;
    this.fadeInOut = fadeInOut;
    this.llVolume = llVolume;
    this.mask = mask;
    this.menu = menu;
    this.sbFactor = sbFactor;
    this.sbVolumeIn = sbVolumeIn;
    this.sbVolumeOut = sbVolumeOut;
    this.tvPositionVolume = tvPositionVolume;
    this.tvPositionVolumeIn = tvPositionVolumeIn;
    this.tvPositionVolumeOut = tvPositionVolumeOut;
    this.tvVolume = tvVolume;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditPadVolumeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout params are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditPadVolumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from that parent while still returning the root itself.
    View root = inflater.inflate(R.layout.fragment_edit_pad_volume, parent, false);
    if (attachToParent) {
      // Attaching is done by hand after inflation; a true flag with a null parent fails on this
      // call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditPadVolumeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Labeled block: any null lookup breaks out to the throw below, with id still set to that
    // view's id.
    missingId: {
      id = R.id.btn_fade_in_out;
      // For the typed views, a view of the wrong class under the id fails with a
      // ClassCastException at this assignment rather than reaching the missing-id path.
      ExtButton btnFadeInOut = ViewBindings.findChildViewById(rootView, id);
      if (btnFadeInOut == null) {
        break missingId;
      }

      id = R.id.btn_volume;
      ExtButton btnVolume = ViewBindings.findChildViewById(rootView, id);
      if (btnVolume == null) {
        break missingId;
      }

      id = R.id.fade_in_out;
      LinearLayout fadeInOut = ViewBindings.findChildViewById(rootView, id);
      if (fadeInOut == null) {
        break missingId;
      }

      id = R.id.ll_volume;
      LinearLayout llVolume = ViewBindings.findChildViewById(rootView, id);
      if (llVolume == null) {
        break missingId;
      }

      id = R.id.mask;
      View mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.menu;
      LinearLayout menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.sb_factor;
      ExtSeekBar2 sbFactor = ViewBindings.findChildViewById(rootView, id);
      if (sbFactor == null) {
        break missingId;
      }

      id = R.id.sb_volume_in;
      ExtSeekBar2 sbVolumeIn = ViewBindings.findChildViewById(rootView, id);
      if (sbVolumeIn == null) {
        break missingId;
      }

      id = R.id.sb_volume_out;
      ExtSeekBar2 sbVolumeOut = ViewBindings.findChildViewById(rootView, id);
      if (sbVolumeOut == null) {
        break missingId;
      }

      id = R.id.tv_position_volume;
      TextView tvPositionVolume = ViewBindings.findChildViewById(rootView, id);
      if (tvPositionVolume == null) {
        break missingId;
      }

      id = R.id.tv_position_volume_in;
      TextView tvPositionVolumeIn = ViewBindings.findChildViewById(rootView, id);
      if (tvPositionVolumeIn == null) {
        break missingId;
      }

      id = R.id.tv_position_volume_out;
      TextView tvPositionVolumeOut = ViewBindings.findChildViewById(rootView, id);
      if (tvPositionVolumeOut == null) {
        break missingId;
      }

      id = R.id.tv_volume;
      TextView tvVolume = ViewBindings.findChildViewById(rootView, id);
      if (tvVolume == null) {
        break missingId;
      }

      // All thirteen views were found; the root is cast to LinearLayout here, so a layout with
      // another root type fails at this point.
      return new FragmentEditPadVolumeBinding((LinearLayout) rootView, btnFadeInOut, btnVolume,
          fadeInOut, llVolume, mask, menu, sbFactor, sbVolumeIn, sbVolumeOut, tvPositionVolume,
          tvPositionVolumeIn, tvPositionVolumeOut, tvVolume);
    }
    // Example: if every view through sb_volume_out is found but tv_position_volume is missing, id
    // equals R.id.tv_position_volume and its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
