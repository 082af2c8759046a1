/*
 * Wraps the fragment_edit_pad_role layout, rooted in a LinearLayout, exposing an ExtTextView, a
 * plain View named mask and a RecyclerView. Both inflate overloads end in bind, which finds the
 * three children by id once and builds the binding, or throws naming the first absent id.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.alvaza.base.lib.ui.ExtTextView;

public final class FragmentEditPadRoleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExtTextView btnRole;

  /**
   * Declared as View, so any view class carrying the mask id satisfies the lookup.
   */
  @NonNull
  public final View mask;

  @NonNull
  public final RecyclerView rvRole;

  private FragmentEditPadRoleBinding(@NonNull LinearLayout rootView, @NonNull ExtTextView btnRole,
      @NonNull View mask, @NonNull RecyclerView rvRole) {
    this.rootView = rootView;
    this.btnRole = btnRole;
    this.mask = mask;
    this.rvRole = rvRole;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditPadRoleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditPadRoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the returned view as the layout root. Parent must be non-null when
    // attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_edit_pad_role, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditPadRoleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The order is btn_role, mask, rv_role, so a missing mask stops the search before rv_role is
    // looked up.
    missingId: {
      id = R.id.btn_role;
      ExtTextView btnRole = ViewBindings.findChildViewById(rootView, id);
      if (btnRole == null) {
        break missingId;
      }

      id = R.id.mask;
      View mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.rv_role;
      RecyclerView rvRole = ViewBindings.findChildViewById(rootView, id);
      if (rvRole == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a LinearLayout.
      return new FragmentEditPadRoleBinding((LinearLayout) rootView, btnRole, mask, rvRole);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
