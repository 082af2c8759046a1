/*
 * Binds the vemultitrack_dialog_tape_volume layout: a LinearLayout root with two ExtSeekBar2
 * children and three TextViews. inflate produces the tree and passes it to bind. bind finds each
 * child by id, in field order, before the private constructor is called. The first missing child
 * ends binding with a NullPointerException that carries its resource name.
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

public final class VemultitrackDialogTapeVolumeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * ExtSeekBar2 is a project view class. bind expects the views with ids sb_app and sb_mic to be
   * of that type, or the assignment there throws ClassCastException.
   */
  @NonNull
  public final ExtSeekBar2 sbApp;

  @NonNull
  public final ExtSeekBar2 sbMic;

  @NonNull
  public final TextView tvApp;

  @NonNull
  public final TextView tvMic;

  @NonNull
  public final TextView tvSure;

  /**
   * Private, so each field is set only from a successful bind.
   */
  private VemultitrackDialogTapeVolumeBinding(@NonNull LinearLayout rootView,
      @NonNull ExtSeekBar2 sbApp, @NonNull ExtSeekBar2 sbMic, @NonNull TextView tvApp,
      @NonNull TextView tvMic, @NonNull TextView tvSure) {
    this.rootView = rootView;
    this.sbApp = sbApp;
    this.sbMic = sbMic;
    this.tvApp = tvApp;
    this.tvMic = tvMic;
    this.tvSure = tvSure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackDialogTapeVolumeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackDialogTapeVolumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, shapes layout params only; it receives the root just below, when
    // attachToParent is true, and must then be non-null.
    View root = inflater.inflate(R.layout.vemultitrack_dialog_tape_volume, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackDialogTapeVolumeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run sb_app, sb_mic, tv_app, tv_mic, tv_sure. If the seek bars are found but tv_app
    // is missing, id is R.id.tv_app at the break, the two later lookups are skipped, and the
    // message names tv_app.
    missingId: {
      id = R.id.sb_app;
      ExtSeekBar2 sbApp = ViewBindings.findChildViewById(rootView, id);
      if (sbApp == null) {
        break missingId;
      }

      id = R.id.sb_mic;
      ExtSeekBar2 sbMic = ViewBindings.findChildViewById(rootView, id);
      if (sbMic == null) {
        break missingId;
      }

      id = R.id.tv_app;
      TextView tvApp = ViewBindings.findChildViewById(rootView, id);
      if (tvApp == null) {
        break missingId;
      }

      id = R.id.tv_mic;
      TextView tvMic = ViewBindings.findChildViewById(rootView, id);
      if (tvMic == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      TextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new VemultitrackDialogTapeVolumeBinding((LinearLayout) rootView, sbApp, sbMic, tvApp,
          tvMic, tvSure);
    }
    // Turns the failed id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
