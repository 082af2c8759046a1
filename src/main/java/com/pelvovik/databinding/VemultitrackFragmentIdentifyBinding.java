/*
 * Binds the vemultitrack_fragment_identify layout, with a RelativeLayout root, to nine typed child
 * views. inflate creates the tree, attaches it when asked, then calls bind, which finds each child
 * by ID and builds the binding through the private constructor. A binding is returned only when
 * all nine children exist; the first absent one makes bind throw a NullPointerException that names
 * its resource.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class VemultitrackFragmentIdentifyBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the passed view to RelativeLayout, so it must be the root of a
   * matching layout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnSure;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final RadioButton rbAll;

  @NonNull
  public final RadioButton rbOnlyAudio;

  @NonNull
  public final RadioButton rbOnlyRecording;

  @NonNull
  public final RadioButton rbOnlyVideo;

  @NonNull
  public final Switch swClear;

  @NonNull
  public final TextView tvMore;

  /**
   * Holds the ViewStub found at bind time; once the stub is inflated it leaves the hierarchy, but
   * this field still refers to the stub object.
   */
  @NonNull
  public final ViewStub vStubMoreLayout;

  /**
   * Only bind calls this, after each lookup has returned a non-null view.
   */
  private VemultitrackFragmentIdentifyBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnSure, @NonNull ImageView ivNext, @NonNull RadioButton rbAll,
      @NonNull RadioButton rbOnlyAudio, @NonNull RadioButton rbOnlyRecording,
      @NonNull RadioButton rbOnlyVideo, @NonNull Switch swClear, @NonNull TextView tvMore,
      @NonNull ViewStub vStubMoreLayout) {
    this.rootView = rootView;
    this.btnSure = btnSure;
    this.ivNext = ivNext;
    this.rbAll = rbAll;
    this.rbOnlyAudio = rbOnlyAudio;
    this.rbOnlyRecording = rbOnlyRecording;
    this.rbOnlyVideo = rbOnlyVideo;
    this.swClear = swClear;
    this.tvMore = tvMore;
    this.vStubMoreLayout = vStubMoreLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackFragmentIdentifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the caller adds the root where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackFragmentIdentifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is kept false here and handled below, so the root is inflated, not merged
    // into the parent.
    View root = inflater.inflate(R.layout.vemultitrack_fragment_identify, parent, false);
    // A true flag with a null parent fails on addView, so a parent is required in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackFragmentIdentifyBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block so its ID can be reported.
    int id;
    // Each step stores the ID before looking it up; on the first null, the break leaves that ID in
    // id for the message after the block.
    missingId: {
      id = R.id.btnSure;
      Button btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.ivNext;
      ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.rb_all;
      RadioButton rbAll = ViewBindings.findChildViewById(rootView, id);
      if (rbAll == null) {
        break missingId;
      }

      id = R.id.rb_only_audio;
      RadioButton rbOnlyAudio = ViewBindings.findChildViewById(rootView, id);
      if (rbOnlyAudio == null) {
        break missingId;
      }

      id = R.id.rb_only_recording;
      RadioButton rbOnlyRecording = ViewBindings.findChildViewById(rootView, id);
      if (rbOnlyRecording == null) {
        break missingId;
      }

      id = R.id.rb_only_video;
      RadioButton rbOnlyVideo = ViewBindings.findChildViewById(rootView, id);
      if (rbOnlyVideo == null) {
        break missingId;
      }

      id = R.id.sw_clear;
      Switch swClear = ViewBindings.findChildViewById(rootView, id);
      if (swClear == null) {
        break missingId;
      }

      id = R.id.tvMore;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.vStubMoreLayout;
      ViewStub vStubMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (vStubMoreLayout == null) {
        break missingId;
      }

      // All nine views are known non-null here, so the constructor needs no further checks.
      return new VemultitrackFragmentIdentifyBinding((RelativeLayout) rootView, btnSure, ivNext,
          rbAll, rbOnlyAudio, rbOnlyRecording, rbOnlyVideo, swClear, tvMore, vStubMoreLayout);
    }
    // Resolves the ID to its package:type/entry name, e.g. the entry vStubMoreLayout if only the
    // stub is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
