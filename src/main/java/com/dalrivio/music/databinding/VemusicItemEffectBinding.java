/*
 * Binds one effect list item by inflating R.layout.vemusic_item_effect and keeping its
 * LinearLayout root plus ten child views as final public fields. The children are a state image,
 * duration and name texts, a frame, a shapeable icon, an add button, a collect image, a play-state
 * image, a preview RelativeLayout and an ExpRangeSeekBar. bind looks them up one by one and builds
 * the object only when all ten exist. If any is missing it throws and no partly filled binding is
 * ever returned. Callers then use the fields directly with no further findViewById calls.
 */
package com.dalrivio.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.dalrivio.music.R;
import com.dalrivio.music.widget.ExpRangeSeekBar;

public final class VemusicItemEffectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView downState;

  @NonNull
  public final TextView duration;

  @NonNull
  public final FrameLayout frameBtn;

  @NonNull
  public final ShapeableImageView icon;

  @NonNull
  public final Button itemAdd;

  @NonNull
  public final ImageView ivCollect;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView playState;

  @NonNull
  public final RelativeLayout rlPreview;

  /**
   * Declared as ExpRangeSeekBar, so the layout's seek view must be of this type or a subclass for
   * the typed lookup in bind to succeed.
   */
  @NonNull
  public final ExpRangeSeekBar seek;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked that
   * every argument is non-null.
   */
  private VemusicItemEffectBinding(@NonNull LinearLayout rootView, @NonNull ImageView downState,
      @NonNull TextView duration, @NonNull FrameLayout frameBtn, @NonNull ShapeableImageView icon,
      @NonNull Button itemAdd, @NonNull ImageView ivCollect, @NonNull TextView name,
      @NonNull ImageView playState, @NonNull RelativeLayout rlPreview,
      @NonNull ExpRangeSeekBar seek) {
    this.rootView = rootView;
    this.downState = downState;
    this.duration = duration;
    this.frameBtn = frameBtn;
    this.icon = icon;
    this.itemAdd = itemAdd;
    this.ivCollect = ivCollect;
    this.name = name;
    this.playState = playState;
    this.rlPreview = rlPreview;
    this.seek = seek;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemusicItemEffectBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and false, so the root comes back
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemusicItemEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand below rather than here, which lets parent supply layout
    // params even when the view is not attached.
    View root = inflater.inflate(R.layout.vemusic_item_effect, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemusicItemEffectBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // Lookups run in declaration order, so when several children are missing the reported one is
      // the earliest in this list, with down_state checked first.
      id = R.id.down_state;
      ImageView downState = ViewBindings.findChildViewById(rootView, id);
      if (downState == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.frame_btn;
      FrameLayout frameBtn = ViewBindings.findChildViewById(rootView, id);
      if (frameBtn == null) {
        break missingId;
      }

      id = R.id.icon;
      ShapeableImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.item_add;
      Button itemAdd = ViewBindings.findChildViewById(rootView, id);
      if (itemAdd == null) {
        break missingId;
      }

      id = R.id.ivCollect;
      ImageView ivCollect = ViewBindings.findChildViewById(rootView, id);
      if (ivCollect == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.play_state;
      ImageView playState = ViewBindings.findChildViewById(rootView, id);
      if (playState == null) {
        break missingId;
      }

      id = R.id.rl_preview;
      RelativeLayout rlPreview = ViewBindings.findChildViewById(rootView, id);
      if (rlPreview == null) {
        break missingId;
      }

      // seek is the last check; getting past it means all ten references are non-null.
      id = R.id.seek;
      ExpRangeSeekBar seek = ViewBindings.findChildViewById(rootView, id);
      if (seek == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; any other root type
      // throws ClassCastException here.
      return new VemusicItemEffectBinding((LinearLayout) rootView, downState, duration, frameBtn,
          icon, itemAdd, ivCollect, name, playState, rlPreview, seek);
    }
    // id names the lookup that broke out of the block. For example, if frame_btn is missing,
    // duration and down_state have passed, id equals R.id.frame_btn, and its full resource name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
