/*
 * Binds a layout rooted at a ConstraintLayout to three typed children: one LinearLayout and two
 * TextViews. The inflate overloads inflate the layout without attaching it, add the root to a
 * given parent only on request, and then hand it to bind. bind finds each child by id and either
 * returns a complete binding or throws, naming the first missing id.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

/**
 * Associates the views of the layout with their <code>id</code>.
 */
public final class VemultitrackRblinearLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout ivBg;

  @NonNull
  public final TextView tvMenuMsg;

  @NonNull
  public final TextView tvMenuTitle;

  /**
   * Only bind calls this, after it has checked each child for null.
   */
  private VemultitrackRblinearLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout ivBg, @NonNull TextView tvMenuMsg, @NonNull TextView tvMenuTitle) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.tvMenuMsg = tvMenuMsg;
    this.tvMenuTitle = tvMenuTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackRblinearLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackRblinearLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets it supply layout parameters, while the
    // actual attach is left to addView below. parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.vemultitrack_rblinear_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackRblinearLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run ivBg, then tvMenuMsg, then tvMenuTitle. If only tvMenuTitle is absent, the first
    // two succeed, id holds R.id.tvMenuTitle at the break, and the message names that resource.
    missingId: {
      id = R.id.ivBg;
      LinearLayout ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.tvMenuMsg;
      TextView tvMenuMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuMsg == null) {
        break missingId;
      }

      id = R.id.tvMenuTitle;
      TextView tvMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuTitle == null) {
        break missingId;
      }

      // Throws a ClassCastException if the root is not a ConstraintLayout, even when all three
      // children were found.
      return new VemultitrackRblinearLayoutBinding((ConstraintLayout) rootView, ivBg, tvMenuMsg,
          tvMenuTitle);
    }
    // getResourceName throws Resources.NotFoundException instead of returning when the failing id
    // has no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
