/*
 * Binds the audio transcription dialog layout, whose LinearLayout root holds a TextView tvSure and
 * a plain View. It looks both up by id in bind and throws at once if either is absent.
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

public final class VemultitrackDialogAudioTranscriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSure;

  @NonNull
  public final View view;

  private VemultitrackDialogAudioTranscriptionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvSure, @NonNull View view) {
    this.rootView = rootView;
    this.tvSure = tvSure;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackDialogAudioTranscriptionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackDialogAudioTranscriptionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only to produce LayoutParams; attaching happens in the next step so bind
    // gets the layout root, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.vemultitrack_dialog_audio_transcription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackDialogAudioTranscriptionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run tv_sure first, then view; after a break, the value left in id identifies the
    // first one missing.
    missingId: {
      id = R.id.tv_sure;
      TextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new VemultitrackDialogAudioTranscriptionBinding((LinearLayout) rootView, tvSure, view);
    }
    // getResourceName maps the failing id back to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
