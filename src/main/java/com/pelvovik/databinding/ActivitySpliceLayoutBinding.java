/*
 * Binds R.layout.activity_splice_layout to a class exposing its fifteen named children as final
 * fields, with a LinearLayout root. Control runs from inflate to bind to the private constructor.
 * bind resolves each child by id under the root and stops at the first absent one, throwing with
 * that view's resource name. The class stores nothing except the view references, and getRoot
 * returns the root.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.demo.splice.ExtDragLayout;
import com.pelvovik.ui.ExtSeekBar2;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;

public final class ActivitySpliceLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final TextView btnBlend;

  @NonNull
  public final ImageView btnClose;

  /**
   * btnExport is a TextView here, while the field of the same name in
   * ActivityRecorderPreviewBinding is an ExtButton, so click and text code cannot be shared
   * between them without care.
   */
  @NonNull
  public final TextView btnExport;

  @NonNull
  public final ImageView btnPlayerState;

  @NonNull
  public final TextView btnSpliceLayout;

  @NonNull
  public final TextView btnSpliceProportion;

  @NonNull
  public final FrameLayout flFragmentContainer;

  @NonNull
  public final PreviewFrameLayout previewFrame;

  @NonNull
  public final ExtSeekBar2 sbTime;

  /**
   * The field is typed as ExtDragLayout, so the element with id spliceParent must be that class or
   * a subclass. Otherwise the typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ExtDragLayout spliceParent;

  @NonNull
  public final VirtualVideoView splicePlayer;

  @NonNull
  public final TextView tvCurTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTotalTime;

  /**
   * bind is the only caller, and it passes arguments in the same order as the fields are declared.
   */
  private ActivitySpliceLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull TextView btnBlend, @NonNull ImageView btnClose,
      @NonNull TextView btnExport, @NonNull ImageView btnPlayerState,
      @NonNull TextView btnSpliceLayout, @NonNull TextView btnSpliceProportion,
      @NonNull FrameLayout flFragmentContainer, @NonNull PreviewFrameLayout previewFrame,
      @NonNull ExtSeekBar2 sbTime, @NonNull ExtDragLayout spliceParent,
      @NonNull VirtualVideoView splicePlayer, @NonNull TextView tvCurTime, @NonNull TextView tvTitle,
      @NonNull TextView tvTotalTime) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.btnBlend = btnBlend;
    this.btnClose = btnClose;
    this.btnExport = btnExport;
    this.btnPlayerState = btnPlayerState;
    this.btnSpliceLayout = btnSpliceLayout;
    this.btnSpliceProportion = btnSpliceProportion;
    this.flFragmentContainer = flFragmentContainer;
    this.previewFrame = previewFrame;
    this.sbTime = sbTime;
    this.spliceParent = spliceParent;
    this.splicePlayer = splicePlayer;
    this.tvCurTime = tvCurTime;
    this.tvTitle = tvTitle;
    this.tvTotalTime = tvTotalTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpliceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // This leaves the root detached and without parent layout params, so the caller must place
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpliceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout root that bind expects. Attaching happens
    // afterwards, and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_splice_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpliceLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each step stores the id before the lookup, so at break time id names exactly the view that
    // came back null. With this order, a layout missing both btnClose and tvTitle reports
    // btnClose, and tvTitle surfaces only after btnClose is restored.
    missingId: {
      id = R.id.bottomLayout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.btn_blend;
      TextView btnBlend = ViewBindings.findChildViewById(rootView, id);
      if (btnBlend == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnExport;
      TextView btnExport = ViewBindings.findChildViewById(rootView, id);
      if (btnExport == null) {
        break missingId;
      }

      id = R.id.btnPlayerState;
      ImageView btnPlayerState = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayerState == null) {
        break missingId;
      }

      id = R.id.btn_splice_layout;
      TextView btnSpliceLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnSpliceLayout == null) {
        break missingId;
      }

      id = R.id.btn_splice_proportion;
      TextView btnSpliceProportion = ViewBindings.findChildViewById(rootView, id);
      if (btnSpliceProportion == null) {
        break missingId;
      }

      id = R.id.fl_fragment_container;
      FrameLayout flFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (flFragmentContainer == null) {
        break missingId;
      }

      id = R.id.previewFrame;
      PreviewFrameLayout previewFrame = ViewBindings.findChildViewById(rootView, id);
      if (previewFrame == null) {
        break missingId;
      }

      // The sb_time id is also used by ActivityRecorderPreviewBinding, but each lookup searches
      // only under the rootView passed in, so the two screens resolve their own seek bars.
      id = R.id.sb_time;
      ExtSeekBar2 sbTime = ViewBindings.findChildViewById(rootView, id);
      if (sbTime == null) {
        break missingId;
      }

      id = R.id.spliceParent;
      ExtDragLayout spliceParent = ViewBindings.findChildViewById(rootView, id);
      if (spliceParent == null) {
        break missingId;
      }

      id = R.id.splicePlayer;
      VirtualVideoView splicePlayer = ViewBindings.findChildViewById(rootView, id);
      if (splicePlayer == null) {
        break missingId;
      }

      id = R.id.tvCurTime;
      TextView tvCurTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTotalTime;
      TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      // Casting the root assumes a LinearLayout. Any other root type throws ClassCastException
      // here, and only after all fifteen lookups have succeeded.
      return new ActivitySpliceLayoutBinding((LinearLayout) rootView, bottomLayout, btnBlend,
          btnClose, btnExport, btnPlayerState, btnSpliceLayout, btnSpliceProportion,
          flFragmentContainer, previewFrame, sbTime, spliceParent, splicePlayer, tvCurTime, tvTitle,
          tvTotalTime);
    }
    // The id still holds the failed lookup's value, and getResourceName turns it into a readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
