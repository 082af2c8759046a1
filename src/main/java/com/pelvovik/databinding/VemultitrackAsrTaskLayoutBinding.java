/*
 * Binds the vemultitrack_asr_task_layout tree, whose RelativeLayout root is exposed both through
 * getRoot and as rlTask, and which must hold taskClose, taskLoading and taskName below it. inflate
 * builds the tree and hands it to bind. bind looks the three children up in that order and either
 * returns a complete binding or throws naming the first missing id.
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
import com.pelvovik.ui.loading.TwoBallRotationProgress;

public final class VemultitrackAsrTaskLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as the root: bind casts rootView rather than searching for an id.
   */
  @NonNull
  public final RelativeLayout rlTask;

  @NonNull
  public final ImageView taskClose;

  @NonNull
  public final TwoBallRotationProgress taskLoading;

  @NonNull
  public final TextView taskName;

  private VemultitrackAsrTaskLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlTask, @NonNull ImageView taskClose,
      @NonNull TwoBallRotationProgress taskLoading, @NonNull TextView taskName) {
    this.rootView = rootView;
    this.rlTask = rlTask;
    this.taskClose = taskClose;
    this.taskLoading = taskLoading;
    this.taskName = taskName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackAsrTaskLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is still passed to inflate so its layout params apply to the root. attachToParent
   * true requires a non-null parent because addView is called on it.
   */
  @NonNull
  public static VemultitrackAsrTaskLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vemultitrack_asr_task_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackAsrTaskLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The cast happens before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException even when all three children exist.
      RelativeLayout rlTask = (RelativeLayout) rootView;

      id = R.id.taskClose;
      ImageView taskClose = ViewBindings.findChildViewById(rootView, id);
      if (taskClose == null) {
        break missingId;
      }

      id = R.id.taskLoading;
      TwoBallRotationProgress taskLoading = ViewBindings.findChildViewById(rootView, id);
      if (taskLoading == null) {
        break missingId;
      }

      id = R.id.taskName;
      TextView taskName = ViewBindings.findChildViewById(rootView, id);
      if (taskName == null) {
        break missingId;
      }

      return new VemultitrackAsrTaskLayoutBinding((RelativeLayout) rootView, rlTask, taskClose,
          taskLoading, taskName);
    }
    // If only taskName is missing, id holds R.id.taskName here and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
