/*
 * Binds the views of the speed-curve edit layout to typed fields. Both inflate overloads end in
 * the three-argument one, which loads the layout resource and hands its root to bind. bind looks
 * up seventeen child views by id and passes them, with the root, to the private constructor, so
 * bind is the only place an instance is built. Callers then reach each view through its public
 * final field and the root through getRoot. A layout that lacks any of the ids fails inside bind,
 * not later when a field is used.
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

public final class FragmentEditSpeedCurveBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the view it receives to RelativeLayout, so the
   * layout's root must be that class or bind throws ClassCastException.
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
  public final LinearLayout mainSpeedLayout;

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

  /**
   * Typed as the app's own SpeedCurveView, so the view under scv_curve must be that class or a
   * subclass for the lookup to succeed.
   */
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
   * Private, so instances come only from bind, after every one of the seventeen references has
   * been checked non-null.
   */
  private FragmentEditSpeedCurveBinding(@NonNull RelativeLayout rootView, @NonNull ImageView arrow,
      @NonNull ImageView btnDefine, @NonNull ImageView btnPlay, @NonNull TextView btnPoint,
      @NonNull TextView btnReset, @NonNull CheckBox cbInterpolation,
      @NonNull LinearLayout mainSpeedLayout, @NonNull View mask, @NonNull LinearLayout rlEdit,
      @NonNull RelativeLayout rlMenu, @NonNull RelativeLayout rlPlay,
      @NonNull RecyclerView rvCurve, @NonNull SpeedCurveView scvCurve, @NonNull TextView tvChange,
      @NonNull TextView tvDuration, @NonNull TextView tvName, @NonNull TextView tvSpeed) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.btnDefine = btnDefine;
    this.btnPlay = btnPlay;
    this.btnPoint = btnPoint;
    this.btnReset = btnReset;
    this.cbInterpolation = cbInterpolation;
    this.mainSpeedLayout = mainSpeedLayout;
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
    // Returns the view bind received, even when inflate attached it to a parent.
    return rootView;
  }

  @NonNull
  public static FragmentEditSpeedCurveBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into LayoutParams, so the
    // caller must supply params before adding the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditSpeedCurveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that inflate returns the layout's own root rather than parent.
    // Passing parent still lets the root take LayoutParams matching that container.
    View root = inflater.inflate(R.layout.fragment_edit_speed_curve, parent, false);
    // Attaching is done by hand after inflation. attachToParent true needs a non-null parent,
    // because parent.addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditSpeedCurveBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    // A break leaves this block, skips the return and falls through to the throw, with id still
    // holding the id whose lookup just failed. Example: if arrow, btnDefine and btn_play resolve
    // but btn_point does not, id is R.id.btn_point when control leaves the block.
    missingId: {
      id = R.id.arrow;
      // The result type is inferred from the variable, so a view found under this id but of
      // another class throws ClassCastException here instead of yielding null.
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

      id = R.id.mainSpeedLayout;
      LinearLayout mainSpeedLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainSpeedLayout == null) {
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

      // Reached only when all seventeen lookups returned non-null.
      return new FragmentEditSpeedCurveBinding((RelativeLayout) rootView, arrow, btnDefine, btnPlay,
          btnPoint, btnReset, cbInterpolation, mainSpeedLayout, mask, rlEdit, rlMenu, rlPlay,
          rvCurve, scvCurve, tvChange, tvDuration, tvName, tvSpeed);
    }
    // getResourceName gives the package-qualified name, so the message ends in a form like
    // id/btn_point rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
