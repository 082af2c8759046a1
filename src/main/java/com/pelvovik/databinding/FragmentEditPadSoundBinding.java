/*
 * Binds the fragment_edit_pad_sound layout, a FrameLayout root holding a RecyclerView and a
 * ViewPager2, to final fields. inflate inflates the layout, attaches it only if asked, and hands
 * the root to bind, which looks up both children and throws on the first one that is missing.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.pelvovik.R;

public final class FragmentEditPadSoundBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvSortSound;

  @NonNull
  public final ViewPager2 viewpager;

  private FragmentEditPadSoundBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvSortSound, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.rvSortSound = rvSortSound;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditPadSoundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditPadSoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with a false attach flag lets the root take that container's layout
    // parameters while keeping the layout root as the return value.
    View root = inflater.inflate(R.layout.fragment_edit_pad_sound, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditPadSoundBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // rv_sort_sound is looked up first, so when both views are missing, its name is the one
      // reported.
      id = R.id.rv_sort_sound;
      RecyclerView rvSortSound = ViewBindings.findChildViewById(rootView, id);
      if (rvSortSound == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; any other root type throws ClassCastException after
      // both lookups succeed.
      return new FragmentEditPadSoundBinding((FrameLayout) rootView, rvSortSound, viewpager);
    }
    // Reached only through a break; id still holds the failed lookup, and getResourceName expands
    // it into a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
