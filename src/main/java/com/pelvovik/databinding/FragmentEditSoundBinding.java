/*
 * Binds the fragment_edit_sound layout, whose root is a FrameLayout, to typed references for an
 * ImageView, a RelativeLayout, a RecyclerView, a TextView and a ViewPager2. inflate builds the
 * tree and passes it to bind. bind finds each child by ID in a fixed order and throws on the first
 * one that is absent; otherwise it stores them through the private constructor. getRoot returns
 * that same root as a FrameLayout.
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

public final class FragmentEditSoundBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnSure;

  /**
   * A RelativeLayout found like any other child; its own children are not bound as fields, so
   * reaching them needs a separate lookup.
   */
  @NonNull
  public final RelativeLayout menuBottom;

  /**
   * Only the view is bound here; no adapter is set, so the caller must supply one, as with the
   * ViewPager2 below.
   */
  @NonNull
  public final RecyclerView rvSortSound;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager2 viewpager;

  private FragmentEditSoundBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnSure,
      @NonNull RelativeLayout menuBottom, @NonNull RecyclerView rvSortSound,
      @NonNull TextView tvTitle, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.btnSure = btnSure;
    this.menuBottom = menuBottom;
    this.rvSortSound = rvSortSound;
    this.tvTitle = tvTitle;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditSoundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditSoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent shapes the layout parameters only; when attachToParent is true, parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_edit_sound, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditSoundBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // Lookups run btnSure, menu_bottom, rv_sort_sound, tvTitle, viewpager; if menu_bottom is
    // absent, id stays R.id.menu_bottom after btnSure succeeds, and the remaining three are never
    // searched.
    missingId: {
      id = R.id.btnSure;
      ImageView btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.menu_bottom;
      RelativeLayout menuBottom = ViewBindings.findChildViewById(rootView, id);
      if (menuBottom == null) {
        break missingId;
      }

      id = R.id.rv_sort_sound;
      RecyclerView rvSortSound = ViewBindings.findChildViewById(rootView, id);
      if (rvSortSound == null) {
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

      // The cast requires the bound root to be a FrameLayout, which is the type getRoot then
      // returns.
      return new FragmentEditSoundBinding((FrameLayout) rootView, btnSure, menuBottom,
          rvSortSound, tvTitle, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
