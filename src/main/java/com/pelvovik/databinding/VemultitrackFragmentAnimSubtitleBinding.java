/*
 * Binds the views of the vemultitrack_fragment_anim_subtitle layout to typed fields. Either
 * inflate builds the view tree and hands it to bind, or a caller passes an already inflated tree
 * straight to bind. bind looks up thirteen child views by id in a fixed order, stops at the first
 * one it cannot find and throws. Otherwise it builds the object through the private constructor.
 * Every field is final and set once there, so a returned binding holds non-null references to
 * views inside the tree whose root getRoot returns.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.demo.text.widget.ObservableScrollView;
import com.pelvovik.demo.text.widget.SubtitleListView;
import com.pelvovik.ui.ExtSeekBar2;
import com.alvaza.VirtualVideoView;

public final class VemultitrackFragmentAnimSubtitleBinding implements ViewBinding {
  /**
   * Root of the inflated tree, exposed only through getRoot; its type is LinearLayout because bind
   * casts the root to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExtSeekBar2 barPosition;

  @NonNull
  public final TextView btnAdd;

  @NonNull
  public final ImageView btnCancel;

  @NonNull
  public final TextView btnClear;

  @NonNull
  public final TextView btnReduction;

  @NonNull
  public final ImageView ivPlayer;

  @NonNull
  public final ImageView ivSure;

  @NonNull
  public final SubtitleListView list;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final VirtualVideoView preview;

  @NonNull
  public final ObservableScrollView scroll;

  @NonNull
  public final TextView tvDurationValue;

  @NonNull
  public final TextView tvProgressValue;

  /**
   * Private so that instances come only from bind, which has already checked that each argument is
   * non-null before calling it.
   */
  private VemultitrackFragmentAnimSubtitleBinding(@NonNull LinearLayout rootView,
      @NonNull ExtSeekBar2 barPosition, @NonNull TextView btnAdd, @NonNull ImageView btnCancel,
      @NonNull TextView btnClear, @NonNull TextView btnReduction, @NonNull ImageView ivPlayer,
      @NonNull ImageView ivSure, @NonNull SubtitleListView list, @NonNull LinearLayout llContent,
      @NonNull VirtualVideoView preview, @NonNull ObservableScrollView scroll,
      @NonNull TextView tvDurationValue, @NonNull TextView tvProgressValue) {
    this.rootView = rootView;
    this.barPosition = barPosition;
    this.btnAdd = btnAdd;
    this.btnCancel = btnCancel;
    this.btnClear = btnClear;
    this.btnReduction = btnReduction;
    this.ivPlayer = ivPlayer;
    this.ivSure = ivSure;
    this.list = list;
    this.llContent = llContent;
    this.preview = preview;
    this.scroll = scroll;
    this.tvDurationValue = tvDurationValue;
    this.tvProgressValue = tvProgressValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater does not resolve the root's layout_ attributes against any
   * container, and the result is left detached for the caller to add.
   */
  @NonNull
  public static VemultitrackFragmentAnimSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackFragmentAnimSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, while parent still supplies layout params.
    // With true the inflater would return parent itself, and bind would then look for the ids in
    // the wrong tree.
    View root = inflater.inflate(R.layout.vemultitrack_fragment_anim_subtitle, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout for the final cast. Each id must also resolve to a view of its
   * field's type, since the generic lookup's result is cast on assignment and throws
   * ClassCastException otherwise.
   */
  @NonNull
  public static VemultitrackFragmentAnimSubtitleBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups follow field order. If btnAdd and list were both absent, only btnAdd's id would
      // reach the message, because the first miss ends the block.
      id = R.id.bar_position;
      ExtSeekBar2 barPosition = ViewBindings.findChildViewById(rootView, id);
      if (barPosition == null) {
        break missingId;
      }

      id = R.id.btnAdd;
      TextView btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      ImageView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnClear;
      TextView btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btnReduction;
      TextView btnReduction = ViewBindings.findChildViewById(rootView, id);
      if (btnReduction == null) {
        break missingId;
      }

      id = R.id.ivPlayer;
      ImageView ivPlayer = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayer == null) {
        break missingId;
      }

      id = R.id.ivSure;
      ImageView ivSure = ViewBindings.findChildViewById(rootView, id);
      if (ivSure == null) {
        break missingId;
      }

      id = R.id.list;
      SubtitleListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.preview;
      VirtualVideoView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.scroll;
      ObservableScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.tvDurationValue;
      TextView tvDurationValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationValue == null) {
        break missingId;
      }

      id = R.id.tvProgressValue;
      TextView tvProgressValue = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressValue == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups returned non-null.
      return new VemultitrackFragmentAnimSubtitleBinding((LinearLayout) rootView, barPosition,
          btnAdd, btnCancel, btnClear, btnReduction, ivPlayer, ivSure, list, llContent, preview,
          scroll, tvDurationValue, tvProgressValue);
    }
    // id still holds the value from the failed lookup; getResourceName turns it into the
    // package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
