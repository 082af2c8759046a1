/*
 * Binds the fragment_beats_music layout to its RelativeLayout root plus two views, a seek bar and
 * a text label. inflate builds the tree, adds it to a parent only when asked, and then calls bind.
 * bind finds both views by id, or throws a NullPointerException naming the first one it cannot
 * find.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExtSeekBar2;

public final class FragmentBeatsMusicBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ExtSeekBar2 sbVolume;

  @NonNull
  public final TextView tvMusicName;

  private FragmentBeatsMusicBinding(@NonNull RelativeLayout rootView,
      @NonNull ExtSeekBar2 sbVolume, @NonNull TextView tvMusicName) {
    this.rootView = rootView;
    this.sbVolume = sbVolume;
    this.tvMusicName = tvMusicName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBeatsMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBeatsMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent without attaching, so the inflated view itself comes back and
    // still gets the parent's layout params.
    View root = inflater.inflate(R.layout.fragment_beats_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBeatsMusicBinding bind(@NonNull View rootView) {
    int id;
    // id is written before each search, so after a break it still names the view that was not
    // found, and the exception below reports it.
    missingId: {
      id = R.id.sb_volume;
      ExtSeekBar2 sbVolume = ViewBindings.findChildViewById(rootView, id);
      if (sbVolume == null) {
        break missingId;
      }

      id = R.id.tvMusicName;
      TextView tvMusicName = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicName == null) {
        break missingId;
      }

      // Reached only when both searches succeed. The root must be a RelativeLayout, or the cast
      // fails with ClassCastException.
      return new FragmentBeatsMusicBinding((RelativeLayout) rootView, sbVolume, tvMusicName);
    }
    // The integer id is turned into its resource name so the error message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
