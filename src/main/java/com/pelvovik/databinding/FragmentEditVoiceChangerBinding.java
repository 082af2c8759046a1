/*
 * Wraps the fragment_edit_voice_changer layout, whose root is a LinearLayout, and exposes its six
 * required child views as final fields. inflate builds the view tree and hands it to bind. bind
 * checks btnSure, effectParent, mask, pitchParent, recyclerViewFilter and sbarPitch in that order
 * and throws on the first one that is absent, so a returned instance always has every field set.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExtSeekBar2;

public final class FragmentEditVoiceChangerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnSure;

  @NonNull
  public final LinearLayout effectParent;

  @NonNull
  public final View mask;

  @NonNull
  public final RelativeLayout pitchParent;

  @NonNull
  public final RecyclerView recyclerViewFilter;

  @NonNull
  public final ExtSeekBar2 sbarPitch;

  /**
   * Private; bind is the only caller, and it passes views it has already checked for null.
   */
  private FragmentEditVoiceChangerBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnSure,
      @NonNull LinearLayout effectParent, @NonNull View mask, @NonNull RelativeLayout pitchParent,
      @NonNull RecyclerView recyclerViewFilter, @NonNull ExtSeekBar2 sbarPitch) {
    this.rootView = rootView;
    this.btnSure = btnSure;
    this.effectParent = effectParent;
    this.mask = mask;
    this.pitchParent = pitchParent;
    this.recyclerViewFilter = recyclerViewFilter;
    this.sbarPitch = sbarPitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditVoiceChangerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditVoiceChangerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater give the root layout params from
    // the parent while still returning the root itself.
    View root = inflater.inflate(R.layout.fragment_edit_voice_changer, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditVoiceChangerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The six lookups run in field order, so only the first missing id is reported even when
    // several are absent.
    missingId: {
      id = R.id.btnSure;
      ImageView btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.effectParent;
      LinearLayout effectParent = ViewBindings.findChildViewById(rootView, id);
      if (effectParent == null) {
        break missingId;
      }

      id = R.id.mask;
      View mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.pitchParent;
      // pitchParent must be a RelativeLayout; a different view type under this id throws
      // ClassCastException on assignment.
      RelativeLayout pitchParent = ViewBindings.findChildViewById(rootView, id);
      if (pitchParent == null) {
        break missingId;
      }

      id = R.id.recyclerViewFilter;
      RecyclerView recyclerViewFilter = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewFilter == null) {
        break missingId;
      }

      id = R.id.sbarPitch;
      ExtSeekBar2 sbarPitch = ViewBindings.findChildViewById(rootView, id);
      if (sbarPitch == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the layout's root ever
      // changes type.
      return new FragmentEditVoiceChangerBinding((LinearLayout) rootView, btnSure, effectParent,
          mask, pitchParent, recyclerViewFilter, sbarPitch);
    }
    // id still holds the last id tried, which is the one that came back null. The message carries
    // its full resource name, for example one ending in id/sbarPitch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
