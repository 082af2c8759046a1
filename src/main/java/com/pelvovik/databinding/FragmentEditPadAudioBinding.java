/*
 * Binds fragment_edit_pad_audio: a LinearLayout root holding two ImageViews, a Switch and three
 * TextViews, each kept as a final public field. Creation goes through the inflate overloads into
 * bind, which resolves the six ids in order and hands them to the private constructor, the only
 * way to build an instance. getRoot returns the same LinearLayout that bind received, so it can be
 * added to or removed from a parent as one unit.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class FragmentEditPadAudioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnAudio;

  @NonNull
  public final ImageView ivRevoke;

  @NonNull
  public final Switch swAudioTip;

  @NonNull
  public final TextView tvCountDown;

  @NonNull
  public final TextView tvPrompt;

  @NonNull
  public final TextView tvTime;

  private FragmentEditPadAudioBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnAudio, @NonNull ImageView ivRevoke, @NonNull Switch swAudioTip,
      @NonNull TextView tvCountDown, @NonNull TextView tvPrompt, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.btnAudio = btnAudio;
    this.ivRevoke = ivRevoke;
    this.swAudioTip = swAudioTip;
    this.tvCountDown = tvCountDown;
    this.tvPrompt = tvPrompt;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditPadAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditPadAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_pad_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditPadAudioBinding bind(@NonNull View rootView) {
    int id;
    // The six lookups run in sequence. If, say, swAudioTip is absent, btn_audio and ivRevoke have
    // already been found, id equals R.id.swAudioTip, and the three TextViews are never looked up.
    missingId: {
      id = R.id.btn_audio;
      ImageView btnAudio = ViewBindings.findChildViewById(rootView, id);
      if (btnAudio == null) {
        break missingId;
      }

      id = R.id.ivRevoke;
      ImageView ivRevoke = ViewBindings.findChildViewById(rootView, id);
      if (ivRevoke == null) {
        break missingId;
      }

      id = R.id.swAudioTip;
      Switch swAudioTip = ViewBindings.findChildViewById(rootView, id);
      if (swAudioTip == null) {
        break missingId;
      }

      id = R.id.tvCountDown;
      TextView tvCountDown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountDown == null) {
        break missingId;
      }

      id = R.id.tv_prompt;
      TextView tvPrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvPrompt == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast ties the binding to a LinearLayout root; passing any other view type into bind
      // throws here.
      return new FragmentEditPadAudioBinding((LinearLayout) rootView, btnAudio, ivRevoke,
          swAudioTip, tvCountDown, tvPrompt, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
