/*
 * Binds the vemultitrack_sub_effect_layout resource, whose ConstraintLayout root holds an included
 * loading layout, a RecyclerView and a ViewPager2. Both inflate overloads pass the created tree to
 * bind. bind looks up each child in turn, wraps the included layout in its own
 * LoadingPublicBinding, and builds this binding only after all three children are found.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.pelvovik.R;

public final class VemultitrackSubEffectLayoutBinding implements ViewBinding {
  /**
   * Unlike the other bindings here, the root is a ConstraintLayout, and getRoot returns that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Stored as a nested binding rather than a View, so the included layout's children are reached
   * through it.
   */
  @NonNull
  public final LoadingPublicBinding loadingLayout;

  @NonNull
  public final RecyclerView rvSort;

  @NonNull
  public final ViewPager2 viewpager;

  private VemultitrackSubEffectLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingPublicBinding loadingLayout, @NonNull RecyclerView rvSort,
      @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.loadingLayout = loadingLayout;
    this.rvSort = rvSort;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackSubEffectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackSubEffectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, so the root, not the parent, goes to bind. Attaching is a
    // separate step below.
    View root = inflater.inflate(R.layout.vemultitrack_sub_effect_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackSubEffectLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // id is set before each lookup, so after a break it names the child that was not found.
    missingId: {
      id = R.id.loadingLayout;
      View loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }
      // The included layout is first found as a plain View and then handed to
      // LoadingPublicBinding.bind. Its result is kept in place of the raw view, and this happens
      // before rv_sort is looked up.
      LoadingPublicBinding binding_loadingLayout = LoadingPublicBinding.bind(loadingLayout);

      id = R.id.rv_sort;
      RecyclerView rvSort = ViewBindings.findChildViewById(rootView, id);
      if (rvSort == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // All lookups succeeded. The root is cast to ConstraintLayout, which the layout's top
      // element must be.
      return new VemultitrackSubEffectLayoutBinding((ConstraintLayout) rootView,
          binding_loadingLayout, rvSort, viewpager);
    }
    // Builds the error text from the resource name of the first missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
