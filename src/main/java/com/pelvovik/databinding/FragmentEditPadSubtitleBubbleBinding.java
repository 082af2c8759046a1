/*
 * Binds R.layout.fragment_edit_pad_subtitle_bubble, a RelativeLayout root holding a RecyclerView
 * and a ViewPager2, to two typed fields. inflate builds the tree and hands it to bind, which
 * returns an instance only if both children are found below the root, and otherwise throws, naming
 * the missing one.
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

public final class FragmentEditPadSubtitleBubbleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvSort;

  @NonNull
  public final ViewPager2 vpData;

  /**
   * Only bind constructs this, after both lookups succeed.
   */
  private FragmentEditPadSubtitleBubbleBinding(@NonNull RelativeLayout rootView,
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
  public static FragmentEditPadSubtitleBubbleBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without a container's layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditPadSubtitleBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so bind always receives the layout root; a true flag then needs
    // a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_edit_pad_subtitle_bubble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditPadSubtitleBubbleBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is not found.
    int id;
    // rv_sort is checked before vp_data, so if both are missing, only rv_sort is reported.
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

      // Requires the root to be a RelativeLayout; any other type makes the cast throw.
      return new FragmentEditPadSubtitleBubbleBinding((RelativeLayout) rootView, rvSort, vpData);
    }
    // id is the ID of whichever lookup broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
