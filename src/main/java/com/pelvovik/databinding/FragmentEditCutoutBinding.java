/*
 * Provides typed references to the ten views of the fragment_edit_cutout layout, whose root is a
 * LinearLayout. These are two RadioButtons, two ExtSeekBar2 widgets, two LinearLayouts and four
 * TextViews. inflate builds the tree and forwards it to bind. bind checks the IDs one by one and
 * either returns a new binding or throws with the first absent ID's name. Each reference is final
 * and set once by the private constructor.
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

public final class FragmentEditCutoutBinding implements ViewBinding {
  /**
   * The root is a LinearLayout: getRoot returns that type and bind casts rootView to it. A root of
   * another class therefore throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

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

  private FragmentEditCutoutBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton btnGreenCurtain, @NonNull RadioButton btnPickColor,
      @NonNull LinearLayout llColor, @NonNull LinearLayout llGreenCurtain,
      @NonNull ExtSeekBar2 sbGreenCurtain, @NonNull ExtSeekBar2 sbPickColor,
      @NonNull TextView tvColor, @NonNull TextView tvFactor, @NonNull TextView tvShadow,
      @NonNull TextView tvStrength) {
    this.rootView = rootView;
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
    return rootView;
  }

  /**
   * Leaves the root unattached and without layout parameters from a parent. The caller is
   * responsible for adding getRoot() to a container.
   */
  @NonNull
  public static FragmentEditCutoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditCutoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false only shapes the root's layout parameters. Attaching
    // happens through addView, which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_edit_cutout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditCutoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves it naming the view that failed. With both
    // RadioButtons present but llColor absent, the exit happens at R.id.llColor and the seek bars
    // and text views are never looked up.
    missingId: {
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
      // The result is cast to ExtSeekBar2 at this assignment, so a view with this ID of another
      // class throws ClassCastException here rather than being reported as missing.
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

      // Reached only after all ten lookups return non-null views.
      return new FragmentEditCutoutBinding((LinearLayout) rootView, btnGreenCurtain, btnPickColor,
          llColor, llGreenCurtain, sbGreenCurtain, sbPickColor, tvColor, tvFactor, tvShadow,
          tvStrength);
    }
    // The thrown NullPointerException carries the full resource name of the first absent ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
