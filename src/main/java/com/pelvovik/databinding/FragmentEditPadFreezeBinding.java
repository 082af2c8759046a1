/*
 * Binds the fragment_edit_pad_freeze layout, exposing its RelativeLayout root, a view with the id
 * mask and a RecyclerView; inflate creates the tree and bind resolves both children by id,
 * throwing a NullPointerException with the resource name of the first one that is missing.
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

/**
 * View binding for the fragment_edit_pad_freeze layout.
 */
public final class FragmentEditPadFreezeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as plain View, so any view class carrying the mask id passes the lookup.
   */
  @NonNull
  public final View mask;

  @NonNull
  public final RecyclerView rvFreeze;

  private FragmentEditPadFreezeBinding(@NonNull RelativeLayout rootView, @NonNull View mask,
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
  public static FragmentEditPadFreezeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaches to parent only on request, which requires parent to be non-null in that case.
   */
  @NonNull
  public static FragmentEditPadFreezeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_pad_freeze, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Two lookups run in order: if mask is missing, rv_freeze is never checked and the message names
   * mask.
   */
  @NonNull
  public static FragmentEditPadFreezeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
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

      // The root cast requires the layout's top view to be a RelativeLayout.
      return new FragmentEditPadFreezeBinding((RelativeLayout) rootView, mask, rvFreeze);
    }
    // Resolves the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
