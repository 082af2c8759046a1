/*
 * Binds the vemultitrack_music_sign_layout layout, exposing the yun_artist and yun_sign text views
 * that sit under a LinearLayout root. inflate creates the tree and passes it to bind. bind looks
 * up the two children in order and builds the holder, or throws with the resource name of the
 * first one missing.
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

public final class VemultitrackMusicSignLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView yunArtist;

  @NonNull
  public final TextView yunSign;

  private VemultitrackMusicSignLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView yunArtist, @NonNull TextView yunSign) {
    this.rootView = rootView;
    this.yunArtist = yunArtist;
    this.yunSign = yunSign;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackMusicSignLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackMusicSignLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent here lets the root get matching layout parameters without being attached.
    // A true attachToParent with a null parent fails on addView below.
    View root = inflater.inflate(R.layout.vemultitrack_music_sign_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackMusicSignLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // yun_artist is checked before yun_sign. If both are missing, the message names yun_artist,
    // because the break happens before id is reassigned.
    missingId: {
      id = R.id.yun_artist;
      TextView yunArtist = ViewBindings.findChildViewById(rootView, id);
      if (yunArtist == null) {
        break missingId;
      }

      id = R.id.yun_sign;
      TextView yunSign = ViewBindings.findChildViewById(rootView, id);
      if (yunSign == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout; any other root type raises ClassCastException at
      // this cast.
      return new VemultitrackMusicSignLayoutBinding((LinearLayout) rootView, yunArtist, yunSign);
    }
    // Reached only by a break, so id is always the id of a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
