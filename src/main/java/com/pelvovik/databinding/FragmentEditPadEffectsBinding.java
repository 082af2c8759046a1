/*
 * Binds the fragment_edit_pad_effects layout, whose RelativeLayout root holds a FrameLayout, a
 * RecyclerView, an ImageView and a ViewPager2 that are looked up by id. The inflate methods create
 * the view tree and pass it to bind. bind checks the four views in order and either builds the
 * binding or throws a NullPointerException naming the first missing id.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.pelvovik.R;

/**
 * View binding for the fragment_edit_pad_effects layout.
 */
public final class FragmentEditPadEffectsBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts its input to RelativeLayout, so a root of another type
   * fails with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final RecyclerView rvSort;

  @NonNull
  public final ImageView sortNone;

  @NonNull
  public final ViewPager2 viewpager;

  /**
   * Only bind calls this, after every lookup has returned a non-null view.
   */
  private FragmentEditPadEffectsBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout fragment, @NonNull RecyclerView rvSort, @NonNull ImageView sortNone,
      @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.fragment = fragment;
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
  public static FragmentEditPadEffectsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; otherwise addView is called on null.
   */
  @NonNull
  public static FragmentEditPadEffectsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the attach is done once, explicitly, below.
    View root = inflater.inflate(R.layout.fragment_edit_pad_effects, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The four views are required; if, for example, sort_none is absent, id stays R.id.sort_none and
   * the exception names it.
   */
  @NonNull
  public static FragmentEditPadEffectsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.fragment;
      FrameLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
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
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Returned only when all four lookups succeeded.
      return new FragmentEditPadEffectsBinding((RelativeLayout) rootView, fragment, rvSort,
          sortNone, viewpager);
    }
    // Turns the numeric id into a resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
