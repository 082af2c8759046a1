/*
 * Binds the fragment_edit_role_transition layout. It looks up the same three ids, with the same
 * field types, as FragmentEditRoleBinding, but inflates a different layout resource. Every path
 * ends in bind, which either returns the binding around the LinearLayout root or throws, naming
 * the first id it could not find.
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

public final class FragmentEditRoleTransitionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExtTextView btnRole;

  @NonNull
  public final View mask;

  @NonNull
  public final RecyclerView rvRole;

  private FragmentEditRoleTransitionBinding(@NonNull LinearLayout rootView,
      @NonNull ExtTextView btnRole, @NonNull View mask, @NonNull RecyclerView rvRole) {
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
  public static FragmentEditRoleTransitionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditRoleTransitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives the parent only for layout params, and any attachment is done by the
    // explicit addView below.
    View root = inflater.inflate(R.layout.fragment_edit_role_transition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditRoleTransitionBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // These ids are shared with the fragment_edit_role layout, so the lookup here runs against
      // this layout's own tree under rootView.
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

      // This cast needs a LinearLayout root, and a different root type throws a ClassCastException
      // here.
      return new FragmentEditRoleTransitionBinding((LinearLayout) rootView, btnRole, mask, rvRole);
    }
    // This is reached only by a break, so id names the first view the lookups failed to find.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
