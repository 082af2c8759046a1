/*
 * Gives typed access to the four LinearLayout children of the fragment_toolbox layout. inflate
 * creates the tree and hands it to bind, which finds each child by its snake_case id in a fixed
 * order and passes them, with the root, to the private constructor. Because all fields are final
 * and non-null after bind returns, callers can use them without null checks. A layout missing any
 * of the four children makes bind throw instead.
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

public final class FragmentToolboxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Despite the tv prefix, the field is a LinearLayout; findChildViewById's generic result is cast
   * at the assignment in bind, so a differently typed view under tv_audio_to_tex fails there with
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout tvAudioToTex;

  @NonNull
  public final LinearLayout tvImageToTex;

  @NonNull
  public final LinearLayout tvRecordingToTex;

  @NonNull
  public final LinearLayout tvVideoToTex;

  private FragmentToolboxBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout tvAudioToTex, @NonNull LinearLayout tvImageToTex,
      @NonNull LinearLayout tvRecordingToTex, @NonNull LinearLayout tvVideoToTex) {
    this.rootView = rootView;
    this.tvAudioToTex = tvAudioToTex;
    this.tvImageToTex = tvImageToTex;
    this.tvRecordingToTex = tvRecordingToTex;
    this.tvVideoToTex = tvVideoToTex;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentToolboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentToolboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflate keeps root on the inflated layout, and the explicit addView
    // then attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_toolbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentToolboxBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.tv_audio_to_tex;
      LinearLayout tvAudioToTex = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioToTex == null) {
        break missingId;
      }

      id = R.id.tv_image_to_tex;
      LinearLayout tvImageToTex = ViewBindings.findChildViewById(rootView, id);
      if (tvImageToTex == null) {
        break missingId;
      }

      id = R.id.tv_recording_to_tex;
      LinearLayout tvRecordingToTex = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordingToTex == null) {
        break missingId;
      }

      id = R.id.tv_video_to_tex;
      LinearLayout tvVideoToTex = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoToTex == null) {
        break missingId;
      }

      return new FragmentToolboxBinding((LinearLayout) rootView, tvAudioToTex, tvImageToTex,
          tvRecordingToTex, tvVideoToTex);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
