/*
 * Binds the vemultitrack_lite_pop_text_layout layout, rooted at a LinearLayout, with three plain
 * views and four text views. inflate builds the layout, adds it to a parent when asked, and passes
 * its root to bind. bind checks all seven ids in a fixed order and returns an instance only when
 * every one is found. Otherwise it throws a NullPointerException naming the first id it missed.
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

public final class VemultitrackLitePopTextLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as plain View, as are line2 and line3, so any view class with that id passes the lookup
   * without a cast.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvSpeech;

  /**
   * Private and called only from bind once all seven lookups succeeded, so every field of an
   * instance is non-null.
   */
  private VemultitrackLitePopTextLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull View line1, @NonNull View line2, @NonNull View line3, @NonNull TextView tvDelete,
      @NonNull TextView tvDuration, @NonNull TextView tvEdit, @NonNull TextView tvSpeech) {
    this.rootView = rootView;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.tvDelete = tvDelete;
    this.tvDuration = tvDuration;
    this.tvEdit = tvEdit;
    this.tvSpeech = tvSpeech;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackLitePopTextLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackLitePopTextLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater hands back this layout's root, not parent. bind must
    // search the root, and attaching happens separately below.
    View root = inflater.inflate(R.layout.vemultitrack_lite_pop_text_layout, parent, false);
    // attachToParent requires a non-null parent. addView appends the root as parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackLitePopTextLayoutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view, leaving its id for the error below.
    int id;
    missingId: {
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

      // The three line lookups come first. If line3 and tvSpeech are both absent, id holds
      // R.id.line3 when the block is left, so only line3 appears in the error.
      id = R.id.line3;
      View line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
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

      id = R.id.tvEdit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tvSpeech;
      TextView tvSpeech = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeech == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so any other root type throws ClassCastException once
      // all seven views were found.
      return new VemultitrackLitePopTextLayoutBinding((LinearLayout) rootView, line1, line2, line3,
          tvDelete, tvDuration, tvEdit, tvSpeech);
    }
    // Converts the remembered id to its full resource name so the exception message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
