/*
 * Binds the fragment_video_extraction layout, which exposes a single RecyclerView below its
 * LinearLayout root. inflate inflates the layout and delegates to bind. bind looks up
 * rvVideosSelector and either builds the binding or throws naming the missing id, so a returned
 * binding always holds a non-null list.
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

public final class FragmentVideoExtractionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvVideosSelector;

  private FragmentVideoExtractionBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvVideosSelector) {
    this.rootView = rootView;
    this.rvVideosSelector = rvVideosSelector;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoExtractionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoExtractionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflate keeps root pointing at the inflated layout; the explicit
    // addView then attaches it, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_video_extraction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoExtractionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the required view when it is missing.
    int id;
    missingId: {
      id = R.id.rvVideosSelector;
      RecyclerView rvVideosSelector = ViewBindings.findChildViewById(rootView, id);
      if (rvVideosSelector == null) {
        break missingId;
      }

      // Casting the root fails with ClassCastException if the layout's top view is not a
      // LinearLayout.
      return new FragmentVideoExtractionBinding((LinearLayout) rootView, rvVideosSelector);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
