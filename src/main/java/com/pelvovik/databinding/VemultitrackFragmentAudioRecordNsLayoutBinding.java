/*
 * Binds the vemultitrack_fragment_audio_record_ns_layout layout: a LinearLayout root and one
 * required NoiseSeekbar with id nsBar. inflate builds the tree and calls bind. bind wraps the root
 * and that view, or throws naming nsBar when the view is absent.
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
import com.pelvovik.demo.recorder.ui.NoiseSeekbar;

public final class VemultitrackFragmentAudioRecordNsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NoiseSeekbar nsBar;

  private VemultitrackFragmentAudioRecordNsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull NoiseSeekbar nsBar) {
    this.rootView = rootView;
    this.nsBar = nsBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackFragmentAudioRecordNsLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates detached and without a container, so the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackFragmentAudioRecordNsLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps the returned view as the layout root; the attachment, if asked for,
    // happens below.
    View root = inflater.inflate(R.layout.vemultitrack_fragment_audio_record_ns_layout, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackFragmentAudioRecordNsLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // This is the only required view, so its id is the only one the error message can name.
      id = R.id.nsBar;
      NoiseSeekbar nsBar = ViewBindings.findChildViewById(rootView, id);
      if (nsBar == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout, or the cast throws ClassCastException.
      return new VemultitrackFragmentAudioRecordNsLayoutBinding((LinearLayout) rootView, nsBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
