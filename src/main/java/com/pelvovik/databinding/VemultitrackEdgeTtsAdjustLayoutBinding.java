/*
 * Holds typed references to the btnReset TextView and the ivNext ImageView of the
 * vemultitrack_edge_tts_adjust_layout layout, rooted in a LinearLayout. inflate creates the view
 * tree and hands it to bind, which finds both children and passes them to the private constructor;
 * no binding exists until both are found.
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

public final class VemultitrackEdgeTtsAdjustLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnReset;

  @NonNull
  public final ImageView ivNext;

  private VemultitrackEdgeTtsAdjustLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnReset, @NonNull ImageView ivNext) {
    this.rootView = rootView;
    this.btnReset = btnReset;
    this.ivNext = ivNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackEdgeTtsAdjustLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackEdgeTtsAdjustLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent given but attaching off, parent only supplies the LayoutParams for the root.
    View root = inflater.inflate(R.layout.vemultitrack_edge_tts_adjust_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackEdgeTtsAdjustLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.btnReset;
      TextView btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      // Reached only after btnReset was found; if ivNext is absent, id still holds R.id.ivNext, so
      // the exception names that ID rather than btnReset.
      id = R.id.ivNext;
      ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type fails here with a
      // ClassCastException.
      return new VemultitrackEdgeTtsAdjustLayoutBinding((LinearLayout) rootView, btnReset, ivNext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
