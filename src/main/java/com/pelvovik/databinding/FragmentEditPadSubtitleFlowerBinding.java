/*
 * Binds the fragment_edit_pad_subtitle_flower layout to typed fields: a RecyclerView, an ImageView
 * and a ViewPager2 under a RelativeLayout root. Both inflate overloads end in bind. bind looks up
 * each child by id once, so callers use the public fields instead of searching again. A missing
 * child stops binding with a NullPointerException that names its id.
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

public final class FragmentEditPadSubtitleFlowerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvSort;

  @NonNull
  public final ImageView sortNone;

  @NonNull
  public final ViewPager2 vpData;

  private FragmentEditPadSubtitleFlowerBinding(@NonNull RelativeLayout rootView,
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
  public static FragmentEditPadSubtitleFlowerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with parent only so the inflater can build layout parameters for it, with attach
   * forced to false. addView then runs only on request, so attachToParent true needs a non-null
   * parent or addView throws.
   */
  @NonNull
  public static FragmentEditPadSubtitleFlowerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_pad_subtitle_flower, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditPadSubtitleFlowerBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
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

      // Reached only when all three lookups returned views. The cast throws ClassCastException if
      // the root passed in is not a RelativeLayout.
      return new FragmentEditPadSubtitleFlowerBinding((RelativeLayout) rootView, rvSort, sortNone,
          vpData);
    }
    // Reached only through a break, so id still holds the first id whose lookup returned null, in
    // the order rvSort, sort_none, vp_data.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
