/*
 * Holds typed references to the vemusic_fragment layout: its LinearLayout root, a TabLayout and a
 * ViewPager2. Both inflate overloads build the view tree and hand it to bind. bind looks up each
 * child by id and throws if one is absent, so a caller gets either a complete binding or an
 * exception.
 */
package com.dalrivio.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.dalrivio.music.R;

public final class VemusicFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tabMenu;

  @NonNull
  public final ViewPager2 vpager2;

  private VemusicFragmentBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabMenu,
      @NonNull ViewPager2 vpager2) {
    this.rootView = rootView;
    this.tabMenu = tabMenu;
    this.vpager2 = vpager2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemusicFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemusicFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach off and added to the parent by hand afterwards, so the view passed to
    // bind is the layout's own root and not the parent; passing true for attachToParent requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.vemusic_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemusicFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so when a lookup fails and breaks out of this block, id
    // names the view that was missing and the error message below reports it.
    missingId: {
      id = R.id.tabMenu;
      TabLayout tabMenu = ViewBindings.findChildViewById(rootView, id);
      if (tabMenu == null) {
        break missingId;
      }

      id = R.id.vpager2;
      ViewPager2 vpager2 = ViewBindings.findChildViewById(rootView, id);
      if (vpager2 == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout's top element must be one.
      return new VemusicFragmentBinding((LinearLayout) rootView, tabMenu, vpager2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
