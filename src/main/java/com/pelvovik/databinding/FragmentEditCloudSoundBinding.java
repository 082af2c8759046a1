/*
 * Binds the fragment_edit_cloud_sound layout: a RelativeLayout root holding a mask view and a
 * RecyclerView. bind looks up the two IDs in order and either constructs the binding or throws,
 * naming the first one missing. inflate only creates the view tree before calling bind.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class FragmentEditCloudSoundBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View mask;

  @NonNull
  public final RecyclerView rvMusic;

  private FragmentEditCloudSoundBinding(@NonNull RelativeLayout rootView, @NonNull View mask,
      @NonNull RecyclerView rvMusic) {
    this.rootView = rootView;
    this.mask = mask;
    this.rvMusic = rvMusic;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditCloudSoundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditCloudSoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_cloud_sound, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditCloudSoundBinding bind(@NonNull View rootView) {
    int id;
    // If mask is absent, the block exits with id equal to R.id.mask and rv_music is never checked.
    missingId: {
      id = R.id.mask;
      View mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.rv_music;
      RecyclerView rvMusic = ViewBindings.findChildViewById(rootView, id);
      if (rvMusic == null) {
        break missingId;
      }

      // The cast happens only after both lookups pass, so a wrong root class surfaces as
      // ClassCastException rather than as the missing-view error.
      return new FragmentEditCloudSoundBinding((RelativeLayout) rootView, mask, rvMusic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
