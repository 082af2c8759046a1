/*
 * Binds the vemultitrack_audio_tip_layout tree: a LinearLayout root with ivDrag, ivEdit, ivStretch
 * and the TextView tvText below it. inflate creates the tree and delegates to bind. bind looks the
 * four ids up in that order and builds the instance only when all are found; otherwise it throws
 * with the name of the first missing id.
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

public final class VemultitrackAudioTipLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDrag;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView ivStretch;

  /**
   * A plain TextView here, while VemultitrackAudioTipPadLayoutBinding binds the same tvText id as
   * an EditText, so the two bindings expect different view types under that id.
   */
  @NonNull
  public final TextView tvText;

  private VemultitrackAudioTipLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivDrag, @NonNull ImageView ivEdit, @NonNull ImageView ivStretch,
      @NonNull TextView tvText) {
    this.rootView = rootView;
    this.ivDrag = ivDrag;
    this.ivEdit = ivEdit;
    this.ivStretch = ivStretch;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackAudioTipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to inflate only for layout params. addView runs when attachToParent is
   * true, so that case needs a non-null parent.
   */
  @NonNull
  public static VemultitrackAudioTipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vemultitrack_audio_tip_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * No field is taken from the root itself. The root is only cast at construction, so a root that
   * is not a LinearLayout throws ClassCastException after all four lookups succeed.
   */
  @NonNull
  public static VemultitrackAudioTipLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ivDrag;
      ImageView ivDrag = ViewBindings.findChildViewById(rootView, id);
      if (ivDrag == null) {
        break missingId;
      }

      id = R.id.ivEdit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.ivStretch;
      ImageView ivStretch = ViewBindings.findChildViewById(rootView, id);
      if (ivStretch == null) {
        break missingId;
      }

      id = R.id.tvText;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      return new VemultitrackAudioTipLayoutBinding((LinearLayout) rootView, ivDrag, ivEdit,
          ivStretch, tvText);
    }
    // If ivDrag and ivEdit exist but ivStretch does not, id is R.id.ivStretch here and tvText is
    // never searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
