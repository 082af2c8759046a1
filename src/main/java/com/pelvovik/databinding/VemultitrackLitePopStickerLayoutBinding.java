/*
 * Binds the vemultitrack_lite_pop_sticker_layout layout, rooted at a LinearLayout, with two plain
 * views and three text views. inflate creates the layout and optionally attaches it to a parent
 * before handing the root to bind. bind looks up each id in order and builds an instance only when
 * all five are present. The first missing id stops the search and is reported in a
 * NullPointerException.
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

public final class VemultitrackLitePopStickerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as plain View, so any view class under R.id.line1 is accepted. The same holds for line2.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvTrack;

  /**
   * Private and reached only from bind after every lookup succeeded, so all fields are non-null.
   */
  private VemultitrackLitePopStickerLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull View line1, @NonNull View line2, @NonNull TextView tvDelete,
      @NonNull TextView tvDuration, @NonNull TextView tvTrack) {
    this.rootView = rootView;
    this.line1 = line1;
    this.line2 = line2;
    this.tvDelete = tvDelete;
    this.tvDuration = tvDuration;
    this.tvTrack = tvTrack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackLitePopStickerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackLitePopStickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns this layout's root rather than parent, which is
    // the view bind must search.
    View root = inflater.inflate(R.layout.vemultitrack_lite_pop_sticker_layout, parent, false);
    // Needs a non-null parent. The root is appended after parent's current children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackLitePopStickerLayoutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view, leaving its id for the error below.
    int id;
    missingId: {
      // Order matters for the error. If line2 and tvTrack are both absent, id holds R.id.line2 at
      // the break, so the message names line2.
      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvTrack;
      TextView tvTrack = ViewBindings.findChildViewById(rootView, id);
      if (tvTrack == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all five lookups
      // pass.
      return new VemultitrackLitePopStickerLayoutBinding((LinearLayout) rootView, line1, line2,
          tvDelete, tvDuration, tvTrack);
    }
    // Turns the remembered id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
