/*
 * Binds the fragment_edit_freeze layout: a RelativeLayout root holding a view with id mask and a
 * RecyclerView, rvFreeze. The inflate overloads inflate without attaching, attach on request, and
 * call bind. bind looks up both children and fails with a NullPointerException naming the first
 * one it cannot find.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class FragmentEditFreezeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as plain View, so any view class under R.id.mask satisfies the lookup without a cast
   * failure.
   */
  @NonNull
  public final View mask;

  @NonNull
  public final RecyclerView rvFreeze;

  private FragmentEditFreezeBinding(@NonNull RelativeLayout rootView, @NonNull View mask,
      @NonNull RecyclerView rvFreeze) {
    this.rootView = rootView;
    this.mask = mask;
    this.rvFreeze = rvFreeze;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditFreezeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditFreezeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the root itself is returned for bind; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_edit_freeze, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditFreezeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.mask;
      View mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.rv_freeze;
      RecyclerView rvFreeze = ViewBindings.findChildViewById(rootView, id);
      if (rvFreeze == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded. The cast then requires the root to be a
      // RelativeLayout, or it throws ClassCastException.
      return new FragmentEditFreezeBinding((RelativeLayout) rootView, mask, rvFreeze);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
