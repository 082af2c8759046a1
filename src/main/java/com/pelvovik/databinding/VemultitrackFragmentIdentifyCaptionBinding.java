/*
 * Binds the vemultitrack_fragment_identify_caption layout to ten typed child views under a
 * RelativeLayout root. inflate produces the tree and passes its root to bind, which resolves each
 * child by ID in a fixed order and then calls the private constructor. A binding is built only
 * when every child exists; the first one not found stops bind with a NullPointerException naming
 * its resource.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.pelvovik.ui.gradient.ExtRadioButton;

public final class VemultitrackFragmentIdentifyCaptionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnSure;

  @NonNull
  public final ImageView ivNext;

  /**
   * rbAll and rbOnlyVideo are ExtRadioButton while rbOnlyRecording is a plain RadioButton; each
   * field type must match the view the layout holds under that ID.
   */
  @NonNull
  public final ExtRadioButton rbAll;

  @NonNull
  public final RadioButton rbOnlyRecording;

  @NonNull
  public final ExtRadioButton rbOnlyVideo;

  /**
   * A CheckBox despite its name, unlike the Switch fields beside it; bind reads R.id.sw_clear as a
   * CheckBox.
   */
  @NonNull
  public final CheckBox swClear;

  @NonNull
  public final Switch swImportant;

  @NonNull
  public final Switch swWordClear;

  @NonNull
  public final TextView tvMore;

  /**
   * The stub as found during bind; after it is inflated it is gone from the hierarchy, yet this
   * field still points to it.
   */
  @NonNull
  public final ViewStub vStubMoreLayout;

  /**
   * Reached only through bind, so every argument has passed its null check.
   */
  private VemultitrackFragmentIdentifyCaptionBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnSure, @NonNull ImageView ivNext, @NonNull ExtRadioButton rbAll,
      @NonNull RadioButton rbOnlyRecording, @NonNull ExtRadioButton rbOnlyVideo,
      @NonNull CheckBox swClear, @NonNull Switch swImportant, @NonNull Switch swWordClear,
      @NonNull TextView tvMore, @NonNull ViewStub vStubMoreLayout) {
    this.rootView = rootView;
    this.btnSure = btnSure;
    this.ivNext = ivNext;
    this.rbAll = rbAll;
    this.rbOnlyRecording = rbOnlyRecording;
    this.rbOnlyVideo = rbOnlyVideo;
    this.swClear = swClear;
    this.swImportant = swImportant;
    this.swWordClear = swWordClear;
    this.tvMore = tvMore;
    this.vStubMoreLayout = vStubMoreLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackFragmentIdentifyCaptionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the caller receives a detached root and places it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackFragmentIdentifyCaptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root fitting layout params; attaching stays with the branch below,
    // never with the inflater.
    View root = inflater.inflate(R.layout.vemultitrack_fragment_identify_caption, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackFragmentIdentifyCaptionBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block so its ID can be reported.
    int id;
    // Lookups go in a fixed order and stop at the first null, leaving that view's ID in id. The
    // findChildViewById result is cast to the local's type, so a view of another type under the
    // same ID, such as a Switch at R.id.rb_all, throws ClassCastException here.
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
      ExtRadioButton rbAll = ViewBindings.findChildViewById(rootView, id);
      if (rbAll == null) {
        break missingId;
      }

      id = R.id.rb_only_recording;
      RadioButton rbOnlyRecording = ViewBindings.findChildViewById(rootView, id);
      if (rbOnlyRecording == null) {
        break missingId;
      }

      id = R.id.rb_only_video;
      ExtRadioButton rbOnlyVideo = ViewBindings.findChildViewById(rootView, id);
      if (rbOnlyVideo == null) {
        break missingId;
      }

      id = R.id.sw_clear;
      CheckBox swClear = ViewBindings.findChildViewById(rootView, id);
      if (swClear == null) {
        break missingId;
      }

      id = R.id.sw_important;
      Switch swImportant = ViewBindings.findChildViewById(rootView, id);
      if (swImportant == null) {
        break missingId;
      }

      id = R.id.sw_word_clear;
      Switch swWordClear = ViewBindings.findChildViewById(rootView, id);
      if (swWordClear == null) {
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

      // Runs only when all ten lookups succeeded; rootView must be a RelativeLayout, or the cast
      // throws.
      return new VemultitrackFragmentIdentifyCaptionBinding((RelativeLayout) rootView, btnSure,
          ivNext, rbAll, rbOnlyRecording, rbOnlyVideo, swClear, swImportant, swWordClear, tvMore,
          vStubMoreLayout);
    }
    // Turns the int ID into its package:type/entry name so the exception text identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
