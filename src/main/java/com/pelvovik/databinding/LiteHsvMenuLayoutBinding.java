/*
 * Binds the `lite_hsv_menu_layout` layout, a LinearLayout root holding six EditMenuView children.
 * The `inflate` overloads build the tree and delegate to `bind`, which checks each id in order and
 * constructs the binding only when all six are present. A missing id ends the lookup and raises an
 * exception naming it.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.EditMenuView;

/**
 * A view binding for {@link LinearLayout} class which holds references to
 * the corresponding layout `lite_hsv_menu_layout`.
 */
public final class LiteHsvMenuLayoutBinding implements ViewBinding {
  /**
   * Returned by `getRoot`; taken from the argument to `bind` by a cast, not found by id.
   */
  private final LinearLayout rootView;

  /**
   * The six menu fields are final and non-null, since `bind` constructs the binding only after
   * every lookup has succeeded.
   */
  public final EditMenuView btnDelete;

  public final EditMenuView btnEdit;

  public final EditMenuView btnSpeed;

  public final EditMenuView btnSplit;

  public final EditMenuView btnUpsideDown;

  public final EditMenuView btnVolume;

  private LiteHsvMenuLayoutBinding(LinearLayout rootView, EditMenuView btnDelete,
      EditMenuView btnEdit, EditMenuView btnSpeed, EditMenuView btnSplit,
      EditMenuView btnUpsideDown, EditMenuView btnVolume) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnEdit = btnEdit;
    this.btnSpeed = btnSpeed;
    this.btnSplit = btnSplit;
    this.btnUpsideDown = btnUpsideDown;
    this.btnVolume = btnVolume;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiteHsvMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiteHsvMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the inflater applies `parent`'s layout params
    // without attaching; attaching is left to the following `addView`, which needs a non-null
    // `parent`.
    View root = inflater.inflate(R.layout.lite_hsv_menu_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiteHsvMenuLayoutBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is then reported.
    int id;
    // The lookups run in the order delete, edit, speed, split, upside down, volume. `id` tracks
    // the current one, so if both `btn_speed` and `btn_volume` were absent, only `btn_speed` would
    // be reported.
    missingId: {
      id = R.id.btn_delete;
      EditMenuView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_edit;
      EditMenuView btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btn_speed;
      EditMenuView btnSpeed = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeed == null) {
        break missingId;
      }

      id = R.id.btn_split;
      EditMenuView btnSplit = ViewBindings.findChildViewById(rootView, id);
      if (btnSplit == null) {
        break missingId;
      }

      id = R.id.btn_upside_down;
      EditMenuView btnUpsideDown = ViewBindings.findChildViewById(rootView, id);
      if (btnUpsideDown == null) {
        break missingId;
      }

      id = R.id.btn_volume;
      EditMenuView btnVolume = ViewBindings.findChildViewById(rootView, id);
      if (btnVolume == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new LiteHsvMenuLayoutBinding((LinearLayout) rootView, btnDelete, btnEdit, btnSpeed,
          btnSplit, btnUpsideDown, btnVolume);
    }
    // Converts the failed numeric id into its package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
