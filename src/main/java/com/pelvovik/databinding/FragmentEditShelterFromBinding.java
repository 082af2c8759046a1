/*
 * Binds the fragment_edit_shelter_from layout, whose root is a RelativeLayout, to typed references
 * for two ImageViews, a RecyclerView, a TextView and a ViewPager2. inflate creates the tree, then
 * bind looks up the five children by ID and throws on the first absent one, before the private
 * constructor stores them. getRoot returns the root typed as RelativeLayout, so a tree whose root
 * is another class fails in bind with ClassCastException.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.pelvovik.R;

public final class FragmentEditShelterFromBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnSure;

  @NonNull
  public final ImageView sortNone;

  /**
   * The RecyclerView and ViewPager2 are only found here; no adapter or layout manager is set, so
   * the caller must attach them before they show anything.
   */
  @NonNull
  public final RecyclerView stickerSort;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager2 viewpager;

  private FragmentEditShelterFromBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnSure, @NonNull ImageView sortNone,
      @NonNull RecyclerView stickerSort, @NonNull TextView tvTitle,
      @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.btnSure = btnSure;
    this.sortNone = sortNone;
    this.stickerSort = stickerSort;
    this.tvTitle = tvTitle;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditShelterFromBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditShelterFromBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent shapes the layout parameters, and attaching happens only when attachToParent is true,
    // which then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_edit_shelter_from, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditShelterFromBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // Lookups run btnSure, sort_none, sticker_sort, tvTitle, viewpager; a missing sticker_sort,
    // for example, leaves id at R.id.sticker_sort and skips the last two lookups.
    missingId: {
      id = R.id.btnSure;
      ImageView btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.sort_none;
      ImageView sortNone = ViewBindings.findChildViewById(rootView, id);
      if (sortNone == null) {
        break missingId;
      }

      id = R.id.sticker_sort;
      RecyclerView stickerSort = ViewBindings.findChildViewById(rootView, id);
      if (stickerSort == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The cast requires the bound tree's root to be a RelativeLayout; any other root class
      // throws ClassCastException here, after all five children were found.
      return new FragmentEditShelterFromBinding((RelativeLayout) rootView, btnSure, sortNone,
          stickerSort, tvTitle, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
