/*
 * Binds the vemultitrack_audio_tip_input_layout tree: a LinearLayout root holding ivClear,
 * subtitle_et and subtitle_save. Callers go through inflate or bind. bind resolves the three
 * children in order, then stores the root twice, as rootView and as thelocation, and throws naming
 * the first missing id.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class VemultitrackAudioTipInputLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final EditText subtitleEt;

  @NonNull
  public final ImageView subtitleSave;

  /**
   * Not found by id: it is the root LinearLayout, so thelocation and getRoot() are the same
   * object.
   */
  @NonNull
  public final LinearLayout thelocation;

  private VemultitrackAudioTipInputLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivClear, @NonNull EditText subtitleEt,
      @NonNull ImageView subtitleSave, @NonNull LinearLayout thelocation) {
    this.rootView = rootView;
    this.ivClear = ivClear;
    this.subtitleEt = subtitleEt;
    this.subtitleSave = subtitleSave;
    this.thelocation = thelocation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackAudioTipInputLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to inflate only for layout params. The root is attached by addView when
   * attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static VemultitrackAudioTipInputLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vemultitrack_audio_tip_input_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackAudioTipInputLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ivClear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.subtitle_et;
      EditText subtitleEt = ViewBindings.findChildViewById(rootView, id);
      if (subtitleEt == null) {
        break missingId;
      }

      id = R.id.subtitle_save;
      ImageView subtitleSave = ViewBindings.findChildViewById(rootView, id);
      if (subtitleSave == null) {
        break missingId;
      }

      // This cast comes after all three lookups, so a root that is not a LinearLayout passes the
      // id checks and then throws ClassCastException here.
      LinearLayout thelocation = (LinearLayout) rootView;

      return new VemultitrackAudioTipInputLayoutBinding((LinearLayout) rootView, ivClear, subtitleEt,
          subtitleSave, thelocation);
    }
    // With subtitle_et absent, id is R.id.subtitle_et at this point and subtitle_save is never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
