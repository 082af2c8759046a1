/*
 * Binds the main screen layout R.layout.vemusic_main_layout, which has a FrameLayout root, unlike
 * the LinearLayout roots of the item bindings. It exposes close and search image views, two
 * container layouts (mainContent and mainParent), a TabLayout and a ViewPager2. All six are looked
 * up under the root in bind, and only when all are present is the binding built. Callers get a
 * FrameLayout from getRoot, so code that adds it to a container or reads its params works with
 * that type.
 */
package com.dalrivio.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.dalrivio.music.R;

public final class VemusicMainLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivSearch;

  /**
   * A LinearLayout found by id under the root; its place in the hierarchy is set by the layout
   * resource, not checked here.
   */
  @NonNull
  public final LinearLayout mainContent;

  /**
   * Typed as RelativeLayout, so the layout's mainParent view must be of that type for the lookup
   * to give a usable reference.
   */
  @NonNull
  public final RelativeLayout mainParent;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewpager2;

  /**
   * Private: bind is the one caller, and it passes only views it has found.
   */
  private VemusicMainLayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivClose,
      @NonNull ImageView ivSearch, @NonNull LinearLayout mainContent,
      @NonNull RelativeLayout mainParent, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewpager2) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivSearch = ivSearch;
    this.mainContent = mainContent;
    this.mainParent = mainParent;
    this.tabLayout = tabLayout;
    this.viewpager2 = viewpager2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemusicMainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the returned root has no container yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemusicMainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since addView is called on it below.
    View root = inflater.inflate(R.layout.vemusic_main_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemusicMainLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // Lookups go ivClose, ivSearch, mainContent, mainParent, tabLayout, viewpager2; the first
      // missing one in that order is the one reported.
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivSearch;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.mainContent;
      LinearLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.mainParent;
      RelativeLayout mainParent = ViewBindings.findChildViewById(rootView, id);
      if (mainParent == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // viewpager2 is checked last; reaching the return means all six children were found.
      id = R.id.viewpager2;
      ViewPager2 viewpager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewpager2 == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a FrameLayout.
      return new VemusicMainLayoutBinding((FrameLayout) rootView, ivClose, ivSearch, mainContent,
          mainParent, tabLayout, viewpager2);
    }
    // For example, if tabLayout is missing, id was set to R.id.tabLayout just before the break, so
    // that resource name is put in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
