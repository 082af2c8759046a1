/*
 * Gives typed access to the fragment_tape tree: an audio-source row and menu view, a recorder
 * image, two text buttons, a waveform view and a duration label. inflate builds the tree from the
 * layout and passes it to bind, which looks up the seven children in a fixed order and hands them,
 * with the LinearLayout root, to the private constructor. All fields are final, so one binding
 * keeps pointing at the same views for as long as it is held. A layout lacking any id fails in
 * bind rather than leaving a null field.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.demo.recorder.ui.CustomMenuView;
import com.pelvovik.ui.WaveformView;

public final class FragmentTapeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout audioSourceLayout;

  @NonNull
  public final ImageView btnAudioRecorder;

  @NonNull
  public final TextView btnEffect;

  @NonNull
  public final TextView btnNs;

  @NonNull
  public final CustomMenuView cvAudioSource;

  /**
   * The field name differs from its id: it is filled from R.id.recording_track, so searching the
   * layout for recordingTrack finds nothing.
   */
  @NonNull
  public final WaveformView recordingTrack;

  @NonNull
  public final TextView tvDuration;

  private FragmentTapeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout audioSourceLayout, @NonNull ImageView btnAudioRecorder,
      @NonNull TextView btnEffect, @NonNull TextView btnNs, @NonNull CustomMenuView cvAudioSource,
      @NonNull WaveformView recordingTrack, @NonNull TextView tvDuration) {
    this.rootView = rootView;
    this.audioSourceLayout = audioSourceLayout;
    this.btnAudioRecorder = btnAudioRecorder;
    this.btnEffect = btnEffect;
    this.btnNs = btnNs;
    this.cvAudioSource = cvAudioSource;
    this.recordingTrack = recordingTrack;
    this.tvDuration = tvDuration;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTapeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout parameters without attaching, and the explicit
    // addView keeps the returned root on the inflated view instead of the parent; attachToParent
    // true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_tape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTapeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup first stores its id in id, so the break hands the failing id to the message
    // below; with btnEffect absent, for example, the block stops there and the exception names
    // btnEffect even if later views are missing too.
    missingId: {
      id = R.id.audioSourceLayout;
      LinearLayout audioSourceLayout = ViewBindings.findChildViewById(rootView, id);
      if (audioSourceLayout == null) {
        break missingId;
      }

      id = R.id.btnAudioRecorder;
      ImageView btnAudioRecorder = ViewBindings.findChildViewById(rootView, id);
      if (btnAudioRecorder == null) {
        break missingId;
      }

      id = R.id.btnEffect;
      TextView btnEffect = ViewBindings.findChildViewById(rootView, id);
      if (btnEffect == null) {
        break missingId;
      }

      id = R.id.btnNs;
      TextView btnNs = ViewBindings.findChildViewById(rootView, id);
      if (btnNs == null) {
        break missingId;
      }

      id = R.id.cvAudioSource;
      CustomMenuView cvAudioSource = ViewBindings.findChildViewById(rootView, id);
      if (cvAudioSource == null) {
        break missingId;
      }

      id = R.id.recording_track;
      WaveformView recordingTrack = ViewBindings.findChildViewById(rootView, id);
      if (recordingTrack == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      return new FragmentTapeBinding((LinearLayout) rootView, audioSourceLayout, btnAudioRecorder,
          btnEffect, btnNs, cvAudioSource, recordingTrack, tvDuration);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message shows a
    // readable name rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
