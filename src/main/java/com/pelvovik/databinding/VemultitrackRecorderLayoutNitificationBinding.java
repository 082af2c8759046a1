/*
 * Binds a layout rooted at a RelativeLayout to three children: the notificationDuration TextView,
 * the notificationStop ImageView and the recordLayout LinearLayout. The inflate overloads inflate
 * the layout without attaching it, add the root to the parent only on request, and pass it to
 * bind. bind finds the three children by id in order and throws on the first one that is absent,
 * so a returned binding never holds a null field.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

/**
 * Associates the views of the layout with their <code>id</code>.
 */
public final class VemultitrackRecorderLayoutNitificationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView notificationDuration;

  @NonNull
  public final ImageView notificationStop;

  @NonNull
  public final LinearLayout recordLayout;

  /**
   * Private; reached only from bind once all three views have been found.
   */
  private VemultitrackRecorderLayoutNitificationBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView notificationDuration, @NonNull ImageView notificationStop,
      @NonNull LinearLayout recordLayout) {
    this.rootView = rootView;
    this.notificationDuration = notificationDuration;
    this.notificationStop = notificationStop;
    this.recordLayout = recordLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackRecorderLayoutNitificationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Leaves the root detached, because it passes a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackRecorderLayoutNitificationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only provides layout parameters at this step; attaching happens
    // through addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.vemultitrack_recorder_layout_nitification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackRecorderLayoutNitificationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step sets id before its lookup so that a break carries it out. For example, with
    // notification_duration present and notification_stop absent, the error path reports
    // notification_stop and recordLayout is never searched.
    missingId: {
      id = R.id.notification_duration;
      TextView notificationDuration = ViewBindings.findChildViewById(rootView, id);
      if (notificationDuration == null) {
        break missingId;
      }

      id = R.id.notification_stop;
      ImageView notificationStop = ViewBindings.findChildViewById(rootView, id);
      if (notificationStop == null) {
        break missingId;
      }

      id = R.id.recordLayout;
      LinearLayout recordLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordLayout == null) {
        break missingId;
      }

      // The cast throws a ClassCastException when the root is not a RelativeLayout, even after all
      // three lookups succeed.
      return new VemultitrackRecorderLayoutNitificationBinding((RelativeLayout) rootView,
          notificationDuration, notificationStop, recordLayout);
    }
    // Builds the message from the resource name of the id that failed. getResourceName throws
    // Resources.NotFoundException if that id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
