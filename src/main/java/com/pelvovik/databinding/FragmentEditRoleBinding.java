/*
 * Binds the fragment_edit_role layout, a LinearLayout root containing an ExtTextView, a plain View
 * and a RecyclerView. The inflate overloads delegate to bind, which resolves the three ids in
 * order and throws with the resource name of the first absent one.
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

public final class FragmentEditRoleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExtTextView btnRole;

  @NonNull
  public final View mask;

  @NonNull
  public final RecyclerView rvRole;

  private FragmentEditRoleBinding(@NonNull LinearLayout rootView, @NonNull ExtTextView btnRole,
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
  public static FragmentEditRoleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditRoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_role, parent, false);
    // Reached only when attachToParent is true, and then parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditRoleBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btn_role;
      // A null result sends control past the return to the error path below.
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

      // The root given to bind must be a LinearLayout, or this cast throws a ClassCastException.
      return new FragmentEditRoleBinding((LinearLayout) rootView, btnRole, mask, rvRole);
    }
    // id still holds the first lookup that failed. For example, if btn_role and mask are found but
    // rv_role is not, the message names rv_role.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
