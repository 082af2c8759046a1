/*
 * Wraps the recorder preview screen's layout in a class whose final fields hold its named views,
 * so callers reach them without repeated id lookups. Either inflate method builds the tree from
 * R.layout.activity_recorder_preview and passes it to bind. bind looks up each child, stops at the
 * first missing id, and only then builds the object through the private constructor. getRoot
 * returns the outer RelativeLayout.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExtSeekBar2;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.ExtButton;

public final class ActivityRecorderPreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ExtButton btnEdit;

  @NonNull
  public final ExtButton btnExport;

  @NonNull
  public final ImageView btnFulfillBack;

  @NonNull
  public final VirtualVideoView epvPreview;

  @NonNull
  public final RelativeLayout llProgress;

  /**
   * This is the same object as rootView, because bind takes it from the root by cast and does no
   * id lookup for it.
   */
  @NonNull
  public final RelativeLayout rlPreview;

  @NonNull
  public final ExtSeekBar2 sbTime;

  @NonNull
  public final TextView tvEnd;

  @NonNull
  public final TextView tvStart;

  /**
   * The constructor is private, so every instance comes from bind after all lookups have
   * succeeded, and each field is set once.
   */
  private ActivityRecorderPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ExtButton btnEdit, @NonNull ExtButton btnExport, @NonNull ImageView btnFulfillBack,
      @NonNull VirtualVideoView epvPreview, @NonNull RelativeLayout llProgress,
      @NonNull RelativeLayout rlPreview, @NonNull ExtSeekBar2 sbTime, @NonNull TextView tvEnd,
      @NonNull TextView tvStart) {
    this.rootView = rootView;
    this.btnEdit = btnEdit;
    this.btnExport = btnExport;
    this.btnFulfillBack = btnFulfillBack;
    this.epvPreview = epvPreview;
    this.llProgress = llProgress;
    this.rlPreview = rlPreview;
    this.sbTime = sbTime;
    this.tvEnd = tvEnd;
    this.tvStart = tvStart;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecorderPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates with no parent and leaves the root detached, so the caller must add getRoot()
    // to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecorderPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the call return the layout root rather than parent, which is the view
    // bind needs. Attaching happens below, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_recorder_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecorderPreviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The checks run in a fixed order, so when several views are missing only the first is
    // reported. For example, with btn_edit present and btn_export absent, the block exits with id
    // set to R.id.btn_export.
    missingId: {
      id = R.id.btn_edit;
      ExtButton btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btn_export;
      ExtButton btnExport = ViewBindings.findChildViewById(rootView, id);
      if (btnExport == null) {
        break missingId;
      }

      id = R.id.btnFulfillBack;
      ImageView btnFulfillBack = ViewBindings.findChildViewById(rootView, id);
      if (btnFulfillBack == null) {
        break missingId;
      }

      id = R.id.epvPreview;
      VirtualVideoView epvPreview = ViewBindings.findChildViewById(rootView, id);
      if (epvPreview == null) {
        break missingId;
      }

      id = R.id.ll_progress;
      RelativeLayout llProgress = ViewBindings.findChildViewById(rootView, id);
      if (llProgress == null) {
        break missingId;
      }

      // The root is cast with no id check, so a root that is not a RelativeLayout throws
      // ClassCastException here instead of the missing-view error.
      RelativeLayout rlPreview = (RelativeLayout) rootView;

      id = R.id.sb_time;
      ExtSeekBar2 sbTime = ViewBindings.findChildViewById(rootView, id);
      if (sbTime == null) {
        break missingId;
      }

      id = R.id.tv_end;
      TextView tvEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvEnd == null) {
        break missingId;
      }

      id = R.id.tv_start;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      return new ActivityRecorderPreviewBinding((RelativeLayout) rootView, btnEdit, btnExport,
          btnFulfillBack, epvPreview, llProgress, rlPreview, sbTime, tvEnd, tvStart);
    }
    // getResourceName turns the saved id into its package:type/entry name, so the message names
    // the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
