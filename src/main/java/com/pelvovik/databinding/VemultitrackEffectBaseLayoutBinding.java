/*
 * Binds the vemultitrack_effect_base_layout, rooted in a RelativeLayout, and exposes a title
 * TextView, two ImageViews, a FrameLayout, a RecyclerView and a ViewPager2 as fields. inflate
 * creates the tree and hands it to bind; bind fetches the six children in order, and the private
 * constructor only keeps them. bind sets no adapters on the RecyclerView or the ViewPager2; that
 * is left to callers.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class VemultitrackEffectBaseLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the bound root itself, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * btnSure and sortNone are both ImageViews, so their order in the constructor call matters and
   * the compiler does not check it.
   */
  @NonNull
  public final ImageView btnSure;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final RecyclerView rvSort;

  @NonNull
  public final ImageView sortNone;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager2 viewpager;

  private VemultitrackEffectBaseLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnSure, @NonNull FrameLayout fragment, @NonNull RecyclerView rvSort,
      @NonNull ImageView sortNone, @NonNull TextView tvTitle, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.btnSure = btnSure;
    this.fragment = fragment;
    this.rvSort = rvSort;
    this.sortNone = sortNone;
    this.tvTitle = tvTitle;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackEffectBaseLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackEffectBaseLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here; with attachToParent true, a null parent makes
    // addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.vemultitrack_effect_base_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackEffectBaseLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.btnSure;
      ImageView btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.fragment;
      FrameLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      // IDs with underscores map to camel-case fields: rv_sort to rvSort, sort_none to sortNone.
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

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Last lookup: a missing ViewPager2 leaves id at R.id.viewpager, so the message names it
      // after the five earlier views were found.
      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      return new VemultitrackEffectBaseLayoutBinding((RelativeLayout) rootView, btnSure, fragment,
          rvSort, sortNone, tvTitle, viewpager);
    }
    // For example, a layout lacking rv_sort breaks after btnSure and fragment succeed, and the
    // message ends with id/rv_sort.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
