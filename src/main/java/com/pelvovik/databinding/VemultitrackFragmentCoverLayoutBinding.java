/*
 * Binds the three LinearLayout children of vemultitrack_fragment_cover_layout, whose root is a
 * RelativeLayout. inflate builds the tree and hands it to bind. bind checks fragment,
 * ll_menu_fragment and templatefragment in that order and constructs the binding only when all
 * three are present.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class VemultitrackFragmentCoverLayoutBinding implements ViewBinding {
  /**
   * Exposed through getRoot. bind requires the inflated root to be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout fragment;

  @NonNull
  public final LinearLayout llMenuFragment;

  @NonNull
  public final LinearLayout templatefragment;

  private VemultitrackFragmentCoverLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout fragment, @NonNull LinearLayout llMenuFragment,
      @NonNull LinearLayout templatefragment) {
    this.rootView = rootView;
    this.fragment = fragment;
    this.llMenuFragment = llMenuFragment;
    this.templatefragment = templatefragment;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackFragmentCoverLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackFragmentCoverLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching the view itself. The optional addView below does
    // that, and it needs parent to be non-null.
    View root = inflater.inflate(R.layout.vemultitrack_fragment_cover_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackFragmentCoverLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Checking stops at the first absence. If both fragment and templatefragment are missing, only
    // fragment is named in the exception.
    missingId: {
      id = R.id.fragment;
      LinearLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      id = R.id.ll_menu_fragment;
      LinearLayout llMenuFragment = ViewBindings.findChildViewById(rootView, id);
      if (llMenuFragment == null) {
        break missingId;
      }

      id = R.id.templatefragment;
      LinearLayout templatefragment = ViewBindings.findChildViewById(rootView, id);
      if (templatefragment == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new VemultitrackFragmentCoverLayoutBinding((RelativeLayout) rootView, fragment,
          llMenuFragment, templatefragment);
    }
    // getResourceName gives the name in the form package:id/entry, which ends the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
