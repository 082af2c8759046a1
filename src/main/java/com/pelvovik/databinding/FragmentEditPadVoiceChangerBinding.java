/*
 * Binds the views of the fragment_edit_pad_voice_changer layout, whose root is a LinearLayout,
 * into typed public fields. inflate builds the tree from the layout and passes its root to bind.
 * bind finds the five child views by id in a fixed order and returns an instance only when all are
 * present; otherwise it throws, naming the first missing id.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExtSeekBar2;

/**
 * VoiceChanger
 */
public final class FragmentEditPadVoiceChangerBinding implements ViewBinding {
  /**
   * Held as LinearLayout because bind casts the root to that type; a layout with a different root
   * element fails at that cast with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout effectParent;

  /**
   * Typed as plain View, so a view of any class under the mask id satisfies bind.
   */
  @NonNull
  public final View mask;

  @NonNull
  public final RelativeLayout pitchParent;

  @NonNull
  public final RecyclerView recyclerViewFilter;

  @NonNull
  public final ExtSeekBar2 sbarPitch;

  private FragmentEditPadVoiceChangerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout effectParent, @NonNull View mask,
      @NonNull RelativeLayout pitchParent, @NonNull RecyclerView recyclerViewFilter,
      @NonNull ExtSeekBar2 sbarPitch) {
    this.rootView = rootView;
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
  public static FragmentEditPadVoiceChangerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditPadVoiceChangerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it. attachToParent is honored
    // by the addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_edit_pad_voice_changer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditPadVoiceChangerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each lookup sets id first, so breaking out leaves id at the missing view. For example, if
    // effectParent and mask are found but pitchParent is not, the message reports
    // R.id.pitchParent.
    missingId: {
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

      return new FragmentEditPadVoiceChangerBinding((LinearLayout) rootView, effectParent, mask,
          pitchParent, recyclerViewFilter, sbarPitch);
    }
    // getResourceName turns the numeric id back into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
