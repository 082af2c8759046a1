/*
 * Binds fragment_edit_pad_audio_dilute, exposing its LinearLayout root and two ExtSeekBar2
 * controls found by sb_volume_in and sb_volume_out. The inflate overloads inflate the layout and
 * delegate to bind. bind may also be called directly on a view inflated elsewhere, and on every
 * path it throws rather than return a partly filled binding.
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

public final class FragmentEditPadAudioDiluteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExtSeekBar2 sbVolumeIn;

  @NonNull
  public final ExtSeekBar2 sbVolumeOut;

  private FragmentEditPadAudioDiluteBinding(@NonNull LinearLayout rootView,
      @NonNull ExtSeekBar2 sbVolumeIn, @NonNull ExtSeekBar2 sbVolumeOut) {
    this.rootView = rootView;
    this.sbVolumeIn = sbVolumeIn;
    this.sbVolumeOut = sbVolumeOut;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditPadAudioDiluteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditPadAudioDiluteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false gives the root layout parameters derived
    // from the parent, without adding it twice when attachToParent is also true.
    View root = inflater.inflate(R.layout.fragment_edit_pad_audio_dilute, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditPadAudioDiluteBinding bind(@NonNull View rootView) {
    int id;
    // If sb_volume_in is found but sb_volume_out is not, the break leaves id at R.id.sb_volume_out
    // and the exception reports that name.
    missingId: {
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

      return new FragmentEditPadAudioDiluteBinding((LinearLayout) rootView, sbVolumeIn, sbVolumeOut
          );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
