/*
 * Inflates R.layout.fragment_edit_subtitle_flower and keeps typed references to its RelativeLayout
 * root, the RecyclerView rvSort, the ImageView sortNone and the ViewPager2 vpData. Both inflate
 * overloads end in bind. bind resolves the three children in a fixed order and throws on the first
 * one missing, so a returned binding has every child field set.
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

public final class FragmentEditSubtitleFlowerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvSort;

  @NonNull
  public final ImageView sortNone;

  @NonNull
  public final ViewPager2 vpData;

  private FragmentEditSubtitleFlowerBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView rvSort, @NonNull ImageView sortNone, @NonNull ViewPager2 vpData) {
    this.rootView = rootView;
    this.rvSort = rvSort;
    this.sortNone = sortNone;
    this.vpData = vpData;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditSubtitleFlowerBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and attachToParent false, so the root is returned detached and without
    // layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditSubtitleFlowerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_subtitle_flower, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditSubtitleFlowerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.rvSort;
      RecyclerView rvSort = ViewBindings.findChildViewById(rootView, id);
      if (rvSort == null) {
        break missingId;
      }

      id = R.id.sort_none;
      ImageView sortNone = ViewBindings.findChildViewById(rootView, id);
      if (sortNone == null) {
        break missingId;
      }

      id = R.id.vp_data;
      ViewPager2 vpData = ViewBindings.findChildViewById(rootView, id);
      if (vpData == null) {
        break missingId;
      }

      // The cast of rootView to RelativeLayout happens only after all three lookups succeed. A
      // root of another type throws ClassCastException here instead of the missing-view exception.
      return new FragmentEditSubtitleFlowerBinding((RelativeLayout) rootView, rvSort, sortNone,
          vpData);
    }
    // id still holds the value set just before the failing lookup. For example, it holds
    // R.id.sort_none when rvSort was found but sortNone was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
