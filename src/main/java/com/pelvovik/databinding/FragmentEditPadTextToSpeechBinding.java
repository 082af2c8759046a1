/*
 * Wraps the inflated text-to-speech layout, rooted at a LinearLayout, in an object whose eight
 * final fields hold its required child views. inflate builds the tree from
 * R.layout.fragment_edit_pad_text_to_speech and passes the root to bind, which finds each child by
 * id. bind then either calls the private constructor with all eight or throws, naming the first id
 * it could not find.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExtSeekBar2;

public final class FragmentEditPadTextToSpeechBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnApplyAll;

  @NonNull
  public final LinearLayout edgeLayout;

  @NonNull
  public final ExtSeekBar2 pitch;

  @NonNull
  public final RecyclerView rvData;

  @NonNull
  public final RecyclerView rvLanguage;

  @NonNull
  public final RecyclerView rvSort;

  @NonNull
  public final ExtSeekBar2 speed;

  @NonNull
  public final LinearLayout ttsLayout;

  /**
   * Arguments go into the fields by position without checks; three RecyclerView parameters sit
   * side by side, so swapping them at the call in bind would compile and silently mix up rvData,
   * rvLanguage and rvSort.
   */
  private FragmentEditPadTextToSpeechBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnApplyAll, @NonNull LinearLayout edgeLayout, @NonNull ExtSeekBar2 pitch,
      @NonNull RecyclerView rvData, @NonNull RecyclerView rvLanguage, @NonNull RecyclerView rvSort,
      @NonNull ExtSeekBar2 speed, @NonNull LinearLayout ttsLayout) {
    this.rootView = rootView;
    this.btnApplyAll = btnApplyAll;
    this.edgeLayout = edgeLayout;
    this.pitch = pitch;
    this.rvData = rvData;
    this.rvLanguage = rvLanguage;
    this.rvSort = rvSort;
    this.speed = speed;
    this.ttsLayout = ttsLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditPadTextToSpeechBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditPadTextToSpeechBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout parameters for that parent
    // while keeping the return value the inflated root; attaching, if asked, is done by the next
    // step.
    View root = inflater.inflate(R.layout.fragment_edit_pad_text_to_speech, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditPadTextToSpeechBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in field order and stop at the first failure, e.g. if rv_language and speed are
    // both absent, id still holds R.id.rv_language when the block is left.
    missingId: {
      id = R.id.btnApplyAll;
      TextView btnApplyAll = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyAll == null) {
        break missingId;
      }

      id = R.id.edgeLayout;
      LinearLayout edgeLayout = ViewBindings.findChildViewById(rootView, id);
      if (edgeLayout == null) {
        break missingId;
      }

      id = R.id.pitch;
      ExtSeekBar2 pitch = ViewBindings.findChildViewById(rootView, id);
      if (pitch == null) {
        break missingId;
      }

      id = R.id.rvData;
      RecyclerView rvData = ViewBindings.findChildViewById(rootView, id);
      if (rvData == null) {
        break missingId;
      }

      id = R.id.rv_language;
      RecyclerView rvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (rvLanguage == null) {
        break missingId;
      }

      id = R.id.rvSort;
      RecyclerView rvSort = ViewBindings.findChildViewById(rootView, id);
      if (rvSort == null) {
        break missingId;
      }

      id = R.id.speed;
      ExtSeekBar2 speed = ViewBindings.findChildViewById(rootView, id);
      if (speed == null) {
        break missingId;
      }

      id = R.id.ttsLayout;
      LinearLayout ttsLayout = ViewBindings.findChildViewById(rootView, id);
      if (ttsLayout == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast throws ClassCastException if the
      // root passed to bind is not a LinearLayout.
      return new FragmentEditPadTextToSpeechBinding((LinearLayout) rootView, btnApplyAll,
          edgeLayout, pitch, rvData, rvLanguage, rvSort, speed, ttsLayout);
    }
    // Converts the id into its package:type/entry resource name so the exception message names the
    // missing view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
