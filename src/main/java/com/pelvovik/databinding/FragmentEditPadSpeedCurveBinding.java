/*
 * Binds the layout R.layout.fragment_edit_pad_speed_curve, whose root is a RelativeLayout, to
 * sixteen typed final fields so callers reach each child view without repeated lookups. Both
 * inflate overloads build the view tree and pass it to bind, and bind can also be called directly
 * on a tree inflated elsewhere. bind resolves every child ID in a fixed order and constructs the
 * object only after all sixteen are found, so a built instance never holds a null field.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.edit.SpeedCurveView;

public final class FragmentEditPadSpeedCurveBinding implements ViewBinding {
  /**
   * Root of the bound tree, exposed only through getRoot; it is the same view that was passed to
   * bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ImageView btnDefine;

  @NonNull
  public final ImageView btnPlay;

  @NonNull
  public final TextView btnPoint;

  @NonNull
  public final TextView btnReset;

  @NonNull
  public final CheckBox cbInterpolation;

  @NonNull
  public final View mask;

  @NonNull
  public final LinearLayout rlEdit;

  @NonNull
  public final RelativeLayout rlMenu;

  @NonNull
  public final RelativeLayout rlPlay;

  @NonNull
  public final RecyclerView rvCurve;

  @NonNull
  public final SpeedCurveView scvCurve;

  @NonNull
  public final TextView tvChange;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSpeed;

  /**
   * Private, so bind is the only way to get an instance, and by then each argument has passed its
   * null check.
   */
  private FragmentEditPadSpeedCurveBinding(@NonNull RelativeLayout rootView, @NonNull ImageView arrow,
      @NonNull ImageView btnDefine, @NonNull ImageView btnPlay, @NonNull TextView btnPoint,
      @NonNull TextView btnReset, @NonNull CheckBox cbInterpolation, @NonNull View mask,
      @NonNull LinearLayout rlEdit, @NonNull RelativeLayout rlMenu, @NonNull RelativeLayout rlPlay,
      @NonNull RecyclerView rvCurve, @NonNull SpeedCurveView scvCurve, @NonNull TextView tvChange,
      @NonNull TextView tvDuration, @NonNull TextView tvName, @NonNull TextView tvSpeed) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.btnDefine = btnDefine;
    this.btnPlay = btnPlay;
    this.btnPoint = btnPoint;
    this.btnReset = btnReset;
    this.cbInterpolation = cbInterpolation;
    this.mask = mask;
    this.rlEdit = rlEdit;
    this.rlMenu = rlMenu;
    this.rlPlay = rlPlay;
    this.rvCurve = rvCurve;
    this.scvCurve = scvCurve;
    this.tvChange = tvChange;
    this.tvDuration = tvDuration;
    this.tvName = tvName;
    this.tvSpeed = tvSpeed;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditPadSpeedCurveBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the layout root gets no layout parameters from a container and is
    // not attached; the caller must add getRoot() somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditPadSpeedCurveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attachToParent is true, so the returned view is
    // the layout root and not parent; a non-null parent here only supplies the root's layout
    // parameters.
    View root = inflater.inflate(R.layout.fragment_edit_pad_speed_curve, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditPadSpeedCurveBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is not found.
    int id;
    // Each findChildViewById call searches below rootView. IDs are checked in the order the fields
    // are declared, so if both arrow and tv_speed are absent, only arrow is named in the
    // exception.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.btnDefine;
      ImageView btnDefine = ViewBindings.findChildViewById(rootView, id);
      if (btnDefine == null) {
        break missingId;
      }

      id = R.id.btn_play;
      ImageView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btn_point;
      TextView btnPoint = ViewBindings.findChildViewById(rootView, id);
      if (btnPoint == null) {
        break missingId;
      }

      id = R.id.btnReset;
      TextView btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.cbInterpolation;
      CheckBox cbInterpolation = ViewBindings.findChildViewById(rootView, id);
      if (cbInterpolation == null) {
        break missingId;
      }

      id = R.id.mask;
      View mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.rl_edit;
      LinearLayout rlEdit = ViewBindings.findChildViewById(rootView, id);
      if (rlEdit == null) {
        break missingId;
      }

      id = R.id.rl_menu;
      RelativeLayout rlMenu = ViewBindings.findChildViewById(rootView, id);
      if (rlMenu == null) {
        break missingId;
      }

      id = R.id.rl_play;
      RelativeLayout rlPlay = ViewBindings.findChildViewById(rootView, id);
      if (rlPlay == null) {
        break missingId;
      }

      id = R.id.rv_curve;
      RecyclerView rvCurve = ViewBindings.findChildViewById(rootView, id);
      if (rvCurve == null) {
        break missingId;
      }

      id = R.id.scv_curve;
      SpeedCurveView scvCurve = ViewBindings.findChildViewById(rootView, id);
      if (scvCurve == null) {
        break missingId;
      }

      id = R.id.tv_change;
      TextView tvChange = ViewBindings.findChildViewById(rootView, id);
      if (tvChange == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a RelativeLayout, even if all
      // sixteen children were found.
      return new FragmentEditPadSpeedCurveBinding((RelativeLayout) rootView, arrow, btnDefine,
          btnPlay, btnPoint, btnReset, cbInterpolation, mask, rlEdit, rlMenu, rlPlay, rvCurve,
          scvCurve, tvChange, tvDuration, tvName, tvSpeed);
    }
    // Reached only through a break, so id still holds the ID whose lookup returned null.
    // getResourceName turns it into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
