/*
 * Wraps the vemultitrack_dialog_video_to_text layout, whose root is a LinearLayout, so callers
 * reach its one child TextView through a field instead of repeated ID lookups. Callers either
 * inflate the layout, which then binds it, or pass an already inflated view to bind; both paths
 * end in the private constructor, which only stores the references.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class VemultitrackDialogVideoToTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAddVideo;

  private VemultitrackDialogVideoToTextBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvAddVideo) {
    this.rootView = rootView;
    this.tvAddVideo = tvAddVideo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackDialogVideoToTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackDialogVideoToTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even when not attaching so that the inflated root gets layout params
    // from it; attaching is left to the next step.
    View root = inflater.inflate(R.layout.vemultitrack_dialog_video_to_text, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackDialogVideoToTextBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.tv_add_video;
      TextView tvAddVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvAddVideo == null) {
        break missingId;
      }

      return new VemultitrackDialogVideoToTextBinding((LinearLayout) rootView, tvAddVideo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
