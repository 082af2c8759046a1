/*
 * Wraps one inflated copy of the fragment_edit_pad_cutout layout, whose root is a LinearLayout,
 * and exposes 11 descendant views as typed, non-null fields. inflate builds the tree and calls
 * bind, or bind is called directly on an existing tree. bind looks up the 11 ids in a fixed order
 * and constructs the binding only if all were found; otherwise it throws naming the first absent
 * one.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExtSeekBar2;

/**
 * All fields are final and set once by the private constructor, so each instance belongs to
 * exactly one view tree.
 */
public final class FragmentEditPadCutoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public view field is non-null, because bind throws before construction if any lookup
   * fails.
   */
  @NonNull
  public final TextView btnApplyAll;

  @NonNull
  public final RadioButton btnGreenCurtain;

  @NonNull
  public final RadioButton btnPickColor;

  @NonNull
  public final LinearLayout llColor;

  @NonNull
  public final LinearLayout llGreenCurtain;

  @NonNull
  public final ExtSeekBar2 sbGreenCurtain;

  @NonNull
  public final ExtSeekBar2 sbPickColor;

  @NonNull
  public final TextView tvColor;

  @NonNull
  public final TextView tvFactor;

  @NonNull
  public final TextView tvShadow;

  @NonNull
  public final TextView tvStrength;

  /**
   * Private, so the only caller is bind, after all 11 views were found.
   */
  private FragmentEditPadCutoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnApplyAll, @NonNull RadioButton btnGreenCurtain,
      @NonNull RadioButton btnPickColor, @NonNull LinearLayout llColor,
      @NonNull LinearLayout llGreenCurtain, @NonNull ExtSeekBar2 sbGreenCurtain,
      @NonNull ExtSeekBar2 sbPickColor, @NonNull TextView tvColor, @NonNull TextView tvFactor,
      @NonNull TextView tvShadow, @NonNull TextView tvStrength) {
    this.rootView = rootView;
    this.btnApplyAll = btnApplyAll;
    this.btnGreenCurtain = btnGreenCurtain;
    this.btnPickColor = btnPickColor;
    this.llColor = llColor;
    this.llGreenCurtain = llGreenCurtain;
    this.sbGreenCurtain = sbGreenCurtain;
    this.sbPickColor = sbPickColor;
    this.tvColor = tvColor;
    this.tvFactor = tvFactor;
    this.tvShadow = tvShadow;
    this.tvStrength = tvStrength;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the narrowed LinearLayout so callers need no cast.
    return rootView;
  }

  @NonNull
  public static FragmentEditPadCutoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the root has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditPadCutoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the new root; the parent only shapes layout
    // params.
    View root = inflater.inflate(R.layout.fragment_edit_pad_cutout, parent, false);
    // With attachToParent true and parent null, the next line throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditPadCutoutBinding bind(@NonNull View rootView) {
    // Kept outside the block so the failing id survives the break and can be named in the error.
    int id;
    // Any null lookup breaks out here to one error path, skipping the remaining lookups and the
    // constructor.
    missingId: {
      // The first absent id in this order is the one reported; a view with a matching id but
      // another class throws ClassCastException instead.
      id = R.id.btnApplyAll;
      TextView btnApplyAll = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyAll == null) {
        break missingId;
      }

      id = R.id.btnGreenCurtain;
      RadioButton btnGreenCurtain = ViewBindings.findChildViewById(rootView, id);
      if (btnGreenCurtain == null) {
        break missingId;
      }

      id = R.id.btnPickColor;
      RadioButton btnPickColor = ViewBindings.findChildViewById(rootView, id);
      if (btnPickColor == null) {
        break missingId;
      }

      id = R.id.llColor;
      LinearLayout llColor = ViewBindings.findChildViewById(rootView, id);
      if (llColor == null) {
        break missingId;
      }

      id = R.id.llGreenCurtain;
      LinearLayout llGreenCurtain = ViewBindings.findChildViewById(rootView, id);
      if (llGreenCurtain == null) {
        break missingId;
      }

      id = R.id.sbGreenCurtain;
      ExtSeekBar2 sbGreenCurtain = ViewBindings.findChildViewById(rootView, id);
      if (sbGreenCurtain == null) {
        break missingId;
      }

      id = R.id.sbPickColor;
      ExtSeekBar2 sbPickColor = ViewBindings.findChildViewById(rootView, id);
      if (sbPickColor == null) {
        break missingId;
      }

      id = R.id.tvColor;
      TextView tvColor = ViewBindings.findChildViewById(rootView, id);
      if (tvColor == null) {
        break missingId;
      }

      id = R.id.tvFactor;
      TextView tvFactor = ViewBindings.findChildViewById(rootView, id);
      if (tvFactor == null) {
        break missingId;
      }

      id = R.id.tvShadow;
      TextView tvShadow = ViewBindings.findChildViewById(rootView, id);
      if (tvShadow == null) {
        break missingId;
      }

      id = R.id.tvStrength;
      TextView tvStrength = ViewBindings.findChildViewById(rootView, id);
      if (tvStrength == null) {
        break missingId;
      }

      // The root is cast only after all 11 lookups pass, so a non-LinearLayout root fails here.
      return new FragmentEditPadCutoutBinding((LinearLayout) rootView, btnApplyAll,
          btnGreenCurtain, btnPickColor, llColor, llGreenCurtain, sbGreenCurtain, sbPickColor,
          tvColor, tvFactor, tvShadow, tvStrength);
    }
    // If only tvFactor were absent, id would still be R.id.tvFactor, and getResourceName turns it
    // into its package:id/tvFactor name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
