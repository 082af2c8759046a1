/*
 * Holds typed references to the views of the item_sound layout: a LinearLayout root with nine
 * required children, one of them an ExpRangeSeekBar. inflate builds the view tree and always ends
 * in bind. bind resolves each child by id in a fixed order. It throws a NullPointerException
 * naming the first id that has no matching view, so a returned instance has no null fields.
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

public final class ItemSoundBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView downState;

  @NonNull
  public final TextView duration;

  @NonNull
  public final FrameLayout frameBtn;

  @NonNull
  public final ImageView icon;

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

  private ItemSoundBinding(@NonNull LinearLayout rootView, @NonNull ImageView downState,
      @NonNull TextView duration, @NonNull FrameLayout frameBtn, @NonNull ImageView icon,
      @NonNull Button itemAdd, @NonNull TextView name, @NonNull ImageView playState,
      @NonNull RelativeLayout rlPreview, @NonNull ExpRangeSeekBar seek) {
    this.rootView = rootView;
    this.downState = downState;
    this.duration = duration;
    this.frameBtn = frameBtn;
    this.icon = icon;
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
  public static ItemSoundBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root is not attached and gets no parent-based layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here on purpose; attaching happens through the explicit addView below,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_sound, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSoundBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so when a lookup returns null and the block is left early, id
    // still holds the id that failed. When several views are missing, the order of these checks
    // decides which one is reported, starting with down_state.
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

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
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
      // The lookup result is assigned to ExpRangeSeekBar without a type check. A view with this id
      // of another class throws ClassCastException here instead of producing the missing-view
      // message.
      ExpRangeSeekBar seek = ViewBindings.findChildViewById(rootView, id);
      if (seek == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the root must be a LinearLayout for this
      // cast to pass.
      return new ItemSoundBinding((LinearLayout) rootView, downState, duration, frameBtn, icon,
          itemAdd, name, playState, rlPreview, seek);
    }
    // Runs only after a break; turns the failing id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
