/*
 * Wraps the vemultitrack_fragment_magnifier layout, rooted at a ConstraintLayout, exposing
 * thirteen views plus one nested binding for editConfig. inflate builds the tree and hands the
 * root to bind, which resolves the ids in a fixed order. For editConfig, bind finds the container
 * view and passes it to VemultitrackMagnifierExtLayoutBinding.bind, so the views inside it are
 * reached through that object. The private constructor only stores what bind produced.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExtSeekBar2;

public final class VemultitrackFragmentMagnifierBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnSure;

  /**
   * Not a View but the binding object for the editConfig container; views inside that container
   * are reached through this object's own fields.
   */
  @NonNull
  public final VemultitrackMagnifierExtLayoutBinding editConfig;

  @NonNull
  public final LinearLayout llColorFragment;

  @NonNull
  public final LinearLayout llSeekbar;

  @NonNull
  public final LinearLayout magnifierLayout;

  @NonNull
  public final RelativeLayout main;

  @NonNull
  public final TextView rbScale;

  @NonNull
  public final RecyclerView rvData;

  /**
   * The view under sbStrokeScale must be an ExtSeekBar2, because the assignment in bind casts the
   * lookup result to this type.
   */
  @NonNull
  public final ExtSeekBar2 sbStrokeScale;

  @NonNull
  public final Switch swOffset;

  @NonNull
  public final LinearLayout swParent;

  @NonNull
  public final TextView tvOffset;

  @NonNull
  public final TextView tvReset;

  @NonNull
  public final TextView tvTitle;

  private VemultitrackFragmentMagnifierBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnSure, @NonNull VemultitrackMagnifierExtLayoutBinding editConfig,
      @NonNull LinearLayout llColorFragment, @NonNull LinearLayout llSeekbar,
      @NonNull LinearLayout magnifierLayout, @NonNull RelativeLayout main,
      @NonNull TextView rbScale, @NonNull RecyclerView rvData,
      @NonNull ExtSeekBar2 sbStrokeScale, @NonNull Switch swOffset,
      @NonNull LinearLayout swParent, @NonNull TextView tvOffset, @NonNull TextView tvReset,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnSure = btnSure;
    this.editConfig = editConfig;
    this.llColorFragment = llColorFragment;
    this.llSeekbar = llSeekbar;
    this.magnifierLayout = magnifierLayout;
    this.main = main;
    this.rbScale = rbScale;
    this.rvData = rvData;
    this.sbStrokeScale = sbStrokeScale;
    this.swOffset = swOffset;
    this.swParent = swParent;
    this.tvOffset = tvOffset;
    this.tvReset = tvReset;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attachment; the returned root stays detached until the caller adds it.
   */
  @NonNull
  public static VemultitrackFragmentMagnifierBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackFragmentMagnifierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the ConstraintLayout root; attachToParent
    // is applied by the addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.vemultitrack_fragment_magnifier, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackFragmentMagnifierBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below when its view is missing.
    int id;
    missingId: {
      id = R.id.btnSure;
      ImageView btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.editConfig;
      // Fetched as a plain View because it only serves as the root passed to the nested bind on
      // the next step.
      View editConfig = ViewBindings.findChildViewById(rootView, id);
      if (editConfig == null) {
        break missingId;
      }
      // The nested binding is built at once, before ll_color_fragment and the later ids are
      // checked, so whatever VemultitrackMagnifierExtLayoutBinding.bind does with this view
      // happens first.
      VemultitrackMagnifierExtLayoutBinding binding_editConfig = VemultitrackMagnifierExtLayoutBinding.bind(editConfig);

      // id is reassigned here, so a later missing view is reported under its own id and not under
      // editConfig.
      id = R.id.ll_color_fragment;
      LinearLayout llColorFragment = ViewBindings.findChildViewById(rootView, id);
      if (llColorFragment == null) {
        break missingId;
      }

      id = R.id.llSeekbar;
      LinearLayout llSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (llSeekbar == null) {
        break missingId;
      }

      id = R.id.magnifierLayout;
      LinearLayout magnifierLayout = ViewBindings.findChildViewById(rootView, id);
      if (magnifierLayout == null) {
        break missingId;
      }

      id = R.id.main;
      RelativeLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.rbScale;
      TextView rbScale = ViewBindings.findChildViewById(rootView, id);
      if (rbScale == null) {
        break missingId;
      }

      id = R.id.rvData;
      RecyclerView rvData = ViewBindings.findChildViewById(rootView, id);
      if (rvData == null) {
        break missingId;
      }

      id = R.id.sbStrokeScale;
      ExtSeekBar2 sbStrokeScale = ViewBindings.findChildViewById(rootView, id);
      if (sbStrokeScale == null) {
        break missingId;
      }

      id = R.id.swOffset;
      // The lookup result is cast to the platform Switch class imported above; a different class
      // under swOffset throws ClassCastException here.
      Switch swOffset = ViewBindings.findChildViewById(rootView, id);
      if (swOffset == null) {
        break missingId;
      }

      id = R.id.swParent;
      LinearLayout swParent = ViewBindings.findChildViewById(rootView, id);
      if (swParent == null) {
        break missingId;
      }

      id = R.id.tvOffset;
      TextView tvOffset = ViewBindings.findChildViewById(rootView, id);
      if (tvOffset == null) {
        break missingId;
      }

      id = R.id.tv_reset;
      TextView tvReset = ViewBindings.findChildViewById(rootView, id);
      if (tvReset == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The constructor takes binding_editConfig, not the raw editConfig view, in the slot
      // matching the editConfig field; the cast assumes the root is a ConstraintLayout.
      return new VemultitrackFragmentMagnifierBinding((ConstraintLayout) rootView, btnSure,
          binding_editConfig, llColorFragment, llSeekbar, magnifierLayout, main, rbScale, rvData,
          sbStrokeScale, swOffset, swParent, tvOffset, tvReset, tvTitle);
    }
    // For example, if every view up to swParent is found but tvOffset is absent, id holds
    // R.id.tvOffset here and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
