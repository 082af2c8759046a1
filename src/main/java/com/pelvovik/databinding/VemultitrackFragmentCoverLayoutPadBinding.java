/*
 * Binds vemultitrack_fragment_cover_layout_pad: a RelativeLayout root with ll_menu_fragment and
 * templatefragment. Unlike the cover layout binding, it has no fragment field, so code that serves
 * both layouts cannot read fragment from this one. inflate passes the tree to bind, which checks
 * the two IDs in order before constructing.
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

public final class VemultitrackFragmentCoverLayoutPadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llMenuFragment;

  @NonNull
  public final LinearLayout templatefragment;

  private VemultitrackFragmentCoverLayoutPadBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llMenuFragment, @NonNull LinearLayout templatefragment) {
    this.rootView = rootView;
    this.llMenuFragment = llMenuFragment;
    this.templatefragment = templatefragment;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackFragmentCoverLayoutPadBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackFragmentCoverLayoutPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent by addView, not by the inflater. A true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.vemultitrack_fragment_cover_layout_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackFragmentCoverLayoutPadBinding bind(@NonNull View rootView) {
    int id;
    // ll_menu_fragment is checked first, so when both views are absent the exception names it.
    missingId: {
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

      // The root must be a RelativeLayout, or the cast throws ClassCastException.
      return new VemultitrackFragmentCoverLayoutPadBinding((RelativeLayout) rootView, llMenuFragment,
          templatefragment);
    }
    // Reached only through a break. The message ends with the resource name of the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
