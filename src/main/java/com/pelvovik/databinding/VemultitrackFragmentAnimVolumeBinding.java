/*
 * Binds the vemultitrack_fragment_anim_volume layout: a LinearLayout root holding two ExtSeekBar2
 * bars and two plain View masks. inflate creates the tree and passes it to bind. bind checks the
 * four ids in order and either builds the binding through the private constructor or throws,
 * naming the first missing id.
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

public final class VemultitrackFragmentAnimVolumeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExtSeekBar2 barMusic;

  @NonNull
  public final ExtSeekBar2 barOriginal;

  /**
   * Declared as plain View, so a view of any class under mask_music satisfies the lookup.
   */
  @NonNull
  public final View maskMusic;

  @NonNull
  public final View maskOriginal;

  private VemultitrackFragmentAnimVolumeBinding(@NonNull LinearLayout rootView,
      @NonNull ExtSeekBar2 barMusic, @NonNull ExtSeekBar2 barOriginal, @NonNull View maskMusic,
      @NonNull View maskOriginal) {
    this.rootView = rootView;
    this.barMusic = barMusic;
    this.barOriginal = barOriginal;
    this.maskMusic = maskMusic;
    this.maskOriginal = maskOriginal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackFragmentAnimVolumeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackFragmentAnimVolumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step, so the inflater returns the layout root itself, which is
    // what bind expects.
    View root = inflater.inflate(R.layout.vemultitrack_fragment_anim_volume, parent, false);
    // Calling with true and a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackFragmentAnimVolumeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Checked as bar_music, bar_original, mask_music, mask_original; the first one that comes
      // back null decides the reported id.
      id = R.id.bar_music;
      ExtSeekBar2 barMusic = ViewBindings.findChildViewById(rootView, id);
      if (barMusic == null) {
        break missingId;
      }

      id = R.id.bar_original;
      ExtSeekBar2 barOriginal = ViewBindings.findChildViewById(rootView, id);
      if (barOriginal == null) {
        break missingId;
      }

      id = R.id.mask_music;
      View maskMusic = ViewBindings.findChildViewById(rootView, id);
      if (maskMusic == null) {
        break missingId;
      }

      id = R.id.mask_original;
      View maskOriginal = ViewBindings.findChildViewById(rootView, id);
      if (maskOriginal == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout and throws ClassCastException
      // otherwise.
      return new VemultitrackFragmentAnimVolumeBinding((LinearLayout) rootView, barMusic,
          barOriginal, maskMusic, maskOriginal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
