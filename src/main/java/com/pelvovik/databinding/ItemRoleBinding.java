/*
 * Gives typed access to a role item layout: a LinearLayout root holding an
 * ExtRoundRectSimpleDraweeView image, an ExtTextView name and a TextView position label. Both
 * inflate overloads inflate without attaching, optionally add the root to the parent, then call
 * bind. bind resolves the children in a fixed order and builds the instance only when all three
 * exist.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExtRoundRectSimpleDraweeView;
import com.alvaza.base.lib.ui.ExtTextView;

public final class ItemRoleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as ExtRoundRectSimpleDraweeView, so the view with ID iv_icon must be of that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ExtRoundRectSimpleDraweeView ivIcon;

  @NonNull
  public final ExtTextView tvName;

  @NonNull
  public final TextView tvPosition;

  private ItemRoleBinding(@NonNull LinearLayout rootView,
      @NonNull ExtRoundRectSimpleDraweeView ivIcon, @NonNull ExtTextView tvName,
      @NonNull TextView tvPosition) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvName = tvName;
    this.tvPosition = tvPosition;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRoleBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that leaves the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRoleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent serves only for layout params; a true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.item_role, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRoleBinding bind(@NonNull View rootView) {
    int id;
    // Checks run iv_icon, tv_name, tvPosition; id is left on the first one that comes back null,
    // and the message reports it.
    missingId: {
      id = R.id.iv_icon;
      ExtRoundRectSimpleDraweeView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_name;
      ExtTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPosition;
      TextView tvPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvPosition == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout.
      return new ItemRoleBinding((LinearLayout) rootView, ivIcon, tvName, tvPosition);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
