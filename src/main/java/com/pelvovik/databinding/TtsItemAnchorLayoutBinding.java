/*
 * Binds tts_item_anchor_layout, whose LinearLayout root holds a shapeable image, a play image and
 * three text views. inflate builds the tree without letting the inflater attach it, adds it to the
 * parent only on request, and hands it to bind. bind finds the five children in field order, then
 * either builds the binding or throws for the first id it cannot find.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;

public final class TtsItemAnchorLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The lookup result is assigned to ShapeableImageView, so the layout must declare iv_icon with
   * that type or a subclass. Any other widget type fails with ClassCastException rather than the
   * missing-id error.
   */
  @NonNull
  public final ShapeableImageView ivIcon;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final TextView tvAnchorDetails;

  @NonNull
  public final TextView tvAnchorName;

  @NonNull
  public final TextView tvUse;

  private TtsItemAnchorLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView ivIcon, @NonNull ImageView ivPlay,
      @NonNull TextView tvAnchorDetails, @NonNull TextView tvAnchorName, @NonNull TextView tvUse) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivPlay = ivPlay;
    this.tvAnchorDetails = tvAnchorDetails;
    this.tvAnchorName = tvAnchorName;
    this.tvUse = tvUse;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TtsItemAnchorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, nothing is attached and the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TtsItemAnchorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tts_item_anchor_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TtsItemAnchorLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id first and then looks it up. A null result breaks out with id still naming
    // that child, so only the earliest missing view of the five is reported.
    missingId: {
      id = R.id.iv_icon;
      ShapeableImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.tv_anchor_details;
      TextView tvAnchorDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvAnchorDetails == null) {
        break missingId;
      }

      id = R.id.tv_anchor_name;
      TextView tvAnchorName = ViewBindings.findChildViewById(rootView, id);
      if (tvAnchorName == null) {
        break missingId;
      }

      id = R.id.tv_use;
      TextView tvUse = ViewBindings.findChildViewById(rootView, id);
      if (tvUse == null) {
        break missingId;
      }

      return new TtsItemAnchorLayoutBinding((LinearLayout) rootView, ivIcon, ivPlay,
          tvAnchorDetails, tvAnchorName, tvUse);
    }
    // For example, if only tv_use is absent, the four earlier lookups pass, id equals R.id.tv_use,
    // and the message ends with the full resource name of tv_use.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
