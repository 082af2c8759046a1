/*
 * Binds the vemultitrack_dialog_sub_text_select layout, a LinearLayout root holding a RecyclerView
 * and a TextView. inflate creates the tree and passes it to bind. bind requires both children
 * before it calls the private constructor.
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

public final class VemultitrackDialogSubTextSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvText;

  @NonNull
  public final TextView tvComplete;

  /**
   * Reached only from bind once both children exist.
   */
  private VemultitrackDialogSubTextSelectBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvText, @NonNull TextView tvComplete) {
    this.rootView = rootView;
    this.rvText = rvText;
    this.tvComplete = tvComplete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackDialogSubTextSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackDialogSubTextSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is off in the inflater call; when attachToParent is true, parent must be non-null
    // for the addView below.
    View root = inflater.inflate(R.layout.vemultitrack_dialog_sub_text_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackDialogSubTextSelectBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // rvText is searched first and tv_complete second. If rvText is absent, id stays R.id.rvText,
    // tv_complete is never searched, and the message names rvText.
    missingId: {
      id = R.id.rvText;
      RecyclerView rvText = ViewBindings.findChildViewById(rootView, id);
      if (rvText == null) {
        break missingId;
      }

      id = R.id.tv_complete;
      TextView tvComplete = ViewBindings.findChildViewById(rootView, id);
      if (tvComplete == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new VemultitrackDialogSubTextSelectBinding((LinearLayout) rootView, rvText,
          tvComplete);
    }
    // Runs only after a break, turning the recorded id into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
