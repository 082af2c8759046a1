/*
 * Binds vemultitrack_fragment_cover_template_layout: a RelativeLayout root holding two ImageViews,
 * a RecyclerView and a ViewPager2. inflate builds the tree and passes it to bind. bind checks
 * btnSure, rv_sort, sort_none and viewpager in that order and builds the binding only if all are
 * present. Otherwise it throws, naming the first ID it could not find.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.pelvovik.R;

public final class VemultitrackFragmentCoverTemplateLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * btnSure and sortNone are both ImageView, so bind tells them apart only by ID. A layout that
   * swaps the two IDs still binds.
   */
  @NonNull
  public final ImageView btnSure;

  @NonNull
  public final RecyclerView rvSort;

  @NonNull
  public final ImageView sortNone;

  @NonNull
  public final ViewPager2 viewpager;

  /**
   * Private, so every instance comes from bind, after all four lookups have succeeded.
   */
  private VemultitrackFragmentCoverTemplateLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnSure, @NonNull RecyclerView rvSort, @NonNull ImageView sortNone,
      @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.btnSure = btnSure;
    this.rvSort = rvSort;
    this.sortNone = sortNone;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackFragmentCoverTemplateLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackFragmentCoverTemplateLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view. The addView call below does, and it needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.vemultitrack_fragment_cover_template_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackFragmentCoverTemplateLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Checking stops at the first absent view. Views checked after it are not looked up, and the
    // first absence is the one reported.
    missingId: {
      id = R.id.btnSure;
      ImageView btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.rv_sort;
      RecyclerView rvSort = ViewBindings.findChildViewById(rootView, id);
      if (rvSort == null) {
        break missingId;
      }

      id = R.id.sort_none;
      ImageView sortNone = ViewBindings.findChildViewById(rootView, id);
      if (sortNone == null) {
        break missingId;
      }

      id = R.id.viewpager;
      // The element with ID viewpager must be an androidx ViewPager2, or the typed assignment
      // throws ClassCastException.
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout.
      return new VemultitrackFragmentCoverTemplateLayoutBinding((RelativeLayout) rootView, btnSure,
          rvSort, sortNone, viewpager);
    }
    // The NullPointerException message ends with the name from getResourceName, in the form
    // package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
