/*
 * Binds the fragment_edit_mask_shape layout to its RelativeLayout root and three views: an
 * ImageView, a RecyclerView and a ViewPager2. inflate creates the tree from the layout, and bind
 * finds each view by id, throwing on the first one that is absent.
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

public final class FragmentEditMaskShapeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnSure;

  @NonNull
  public final RecyclerView rvSort;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentEditMaskShapeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnSure,
      @NonNull RecyclerView rvSort, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnSure = btnSure;
    this.rvSort = rvSort;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditMaskShapeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditMaskShapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes the layout params. The root is attached below only when
    // asked, and the parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_edit_mask_shape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditMaskShapeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the most recent lookup, so after a break it identifies the missing view for
    // the message.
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

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // If the root is not a RelativeLayout, this cast throws ClassCastException even though all
      // three child views were found.
      return new FragmentEditMaskShapeBinding((RelativeLayout) rootView, btnSure, rvSort,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
