/*
 * Inflates R.layout.fragment_edit_subtitle_bubble, whose root is a RelativeLayout, and exposes its
 * RecyclerView rvSort and ViewPager2 vpData as fields. The inflate overloads pass the new tree to
 * bind. bind finds both children by id and either returns a complete binding or throws an
 * exception naming the first one missing.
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
import androidx.viewpager2.widget.ViewPager2;

import com.pelvovik.R;

public final class FragmentEditSubtitleBubbleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvSort;

  @NonNull
  public final ViewPager2 vpData;

  private FragmentEditSubtitleBubbleBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView rvSort, @NonNull ViewPager2 vpData) {
    this.rootView = rootView;
    this.rvSort = rvSort;
    this.vpData = vpData;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditSubtitleBubbleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditSubtitleBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is forced off during inflation and done by addView, so the returned root is the
    // layout's own root. The parent is still passed so the root gets its layout params.
    View root = inflater.inflate(R.layout.fragment_edit_subtitle_bubble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditSubtitleBubbleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Order matters for the message. When both rv_sort and vp_data are missing, only rv_sort is
    // reported, because the search stops at the first break.
    missingId: {
      id = R.id.rv_sort;
      RecyclerView rvSort = ViewBindings.findChildViewById(rootView, id);
      if (rvSort == null) {
        break missingId;
      }

      id = R.id.vp_data;
      ViewPager2 vpData = ViewBindings.findChildViewById(rootView, id);
      if (vpData == null) {
        break missingId;
      }

      return new FragmentEditSubtitleBubbleBinding((RelativeLayout) rootView, rvSort, vpData);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
