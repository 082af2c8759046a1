/*
 * Builds a typed holder for the pad_item_sound layout: a LinearLayout root and eight required
 * children, including an ExpRangeSeekBar, a Button and two ImageViews. Callers either inflate the
 * layout through one of two overloads or hand an already inflated view to bind. Both paths end in
 * bind, which resolves every child before the private constructor runs. The fields are final and
 * set once, so a binding always reflects the view tree it was built from.
 */
package com.pelvovik.databinding;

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

import com.pelvovik.R;
import com.pelvovik.ui.ExpRangeSeekBar;

public final class PadItemSoundBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView downState;

  @NonNull
  public final TextView duration;

  @NonNull
  public final FrameLayout frameBtn;

  @NonNull
  public final Button itemAdd;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView playState;

  @NonNull
  public final RelativeLayout rlPreview;

  @NonNull
  public final ExpRangeSeekBar seek;

  private PadItemSoundBinding(@NonNull LinearLayout rootView, @NonNull ImageView downState,
      @NonNull TextView duration, @NonNull FrameLayout frameBtn, @NonNull Button itemAdd,
      @NonNull TextView name, @NonNull ImageView playState, @NonNull RelativeLayout rlPreview,
      @NonNull ExpRangeSeekBar seek) {
    this.rootView = rootView;
    this.downState = downState;
    this.duration = duration;
    this.frameBtn = frameBtn;
    this.itemAdd = itemAdd;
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
  public static PadItemSoundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PadItemSoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that the inflater returns the layout root itself rather than
    // the parent, which is what bind needs. Adding the root to parent afterwards keeps that
    // result, and requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.pad_item_sound, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PadItemSoundBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // Lookups run in field order and stop at the first null. id always names the view being
    // sought, so the throw after the block reports exactly that one. For example, with down_state
    // and duration present and frame_btn missing, the message carries frame_btn's resource name
    // and the five later lookups are skipped.
    missingId: {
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

      id = R.id.item_add;
      Button itemAdd = ViewBindings.findChildViewById(rootView, id);
      if (itemAdd == null) {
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

      id = R.id.seek;
      ExpRangeSeekBar seek = ViewBindings.findChildViewById(rootView, id);
      if (seek == null) {
        break missingId;
      }

      return new PadItemSoundBinding((LinearLayout) rootView, downState, duration, frameBtn,
          itemAdd, name, playState, rlPreview, seek);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
