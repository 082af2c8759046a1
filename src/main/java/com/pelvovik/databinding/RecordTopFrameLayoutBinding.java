/*
 * Binds the record_top_frame_layout layout, exposing its FrameLayout root and the waiting_text
 * TextView. Both inflate overloads lead into bind. bind looks up that one child and either builds
 * the binding or throws a NullPointerException naming waiting_text when it is missing.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class RecordTopFrameLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView waitingText;

  private RecordTopFrameLayoutBinding(@NonNull FrameLayout rootView, @NonNull TextView waitingText) {
    this.rootView = rootView;
    this.waitingText = waitingText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordTopFrameLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordTopFrameLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, a non-null parent only provides layout parameters. The no-parent overload
    // passes null and false and gets back a detached view.
    View root = inflater.inflate(R.layout.record_top_frame_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordTopFrameLayoutBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.waiting_text;
      TextView waitingText = ViewBindings.findChildViewById(rootView, id);
      if (waitingText == null) {
        break missingId;
      }

      // This cast requires the layout root to be a FrameLayout. A root of any other type makes
      // bind throw ClassCastException.
      return new RecordTopFrameLayoutBinding((FrameLayout) rootView, waitingText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
