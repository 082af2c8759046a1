/*
 * Binds the fourteen child views of the fragment_edit_particle layout into public fields on an
 * object whose root is a RelativeLayout. The views include two ExtSeekBar2 sliders, a
 * RecyclerView, a ViewPager2, a FrameLayout under the fragment id, and several text and image
 * views. inflate creates the tree and passes the root to bind. bind resolves every id in a fixed
 * order and either returns the populated instance or throws a NullPointerException naming the
 * first id it could not find.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.pelvovik.R;
import com.pelvovik.ui.ExtSeekBar2;

public final class FragmentEditParticleBinding implements ViewBinding {
  /**
   * The view given to bind, cast to RelativeLayout; getRoot hands back this same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ExtSeekBar2 barDensity;

  @NonNull
  public final ExtSeekBar2 barSize;

  @NonNull
  public final TextView btnRevoke;

  @NonNull
  public final ImageView btnSure;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final ImageView ivSure;

  @NonNull
  public final LinearLayout llSetting;

  @NonNull
  public final RelativeLayout rlBottomMenu;

  @NonNull
  public final RelativeLayout rlSort;

  @NonNull
  public final RecyclerView rvSort;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager2 viewpager;

  /**
   * Private so instances come only from bind, after all fourteen views have been found.
   */
  private FragmentEditParticleBinding(@NonNull RelativeLayout rootView,
      @NonNull ExtSeekBar2 barDensity, @NonNull ExtSeekBar2 barSize, @NonNull TextView btnRevoke,
      @NonNull ImageView btnSure, @NonNull FrameLayout fragment, @NonNull ImageView ivSure,
      @NonNull LinearLayout llSetting, @NonNull RelativeLayout rlBottomMenu,
      @NonNull RelativeLayout rlSort, @NonNull RecyclerView rvSort, @NonNull TextView tvHint,
      @NonNull TextView tvTip, @NonNull TextView tvTitle, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.barDensity = barDensity;
    this.barSize = barSize;
    this.btnRevoke = btnRevoke;
    this.btnSure = btnSure;
    this.fragment = fragment;
    this.ivSure = ivSure;
    this.llSetting = llSetting;
    this.rlBottomMenu = rlBottomMenu;
    this.rlSort = rlSort;
    this.rvSort = rvSort;
    this.tvHint = tvHint;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditParticleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditParticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout's root even when a parent is
    // given; the parent then only shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_edit_particle, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here, so callers must pass a parent
      // whenever they ask to attach.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditParticleBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each step writes id before looking it up, so a break leaves the missing view's id for the
    // message below.
    missingId: {
      id = R.id.bar_density;
      // If a view under this id is not an ExtSeekBar2, the assignment throws a ClassCastException
      // instead of taking the missing-id path.
      ExtSeekBar2 barDensity = ViewBindings.findChildViewById(rootView, id);
      if (barDensity == null) {
        break missingId;
      }

      id = R.id.bar_size;
      ExtSeekBar2 barSize = ViewBindings.findChildViewById(rootView, id);
      if (barSize == null) {
        break missingId;
      }

      id = R.id.btnRevoke;
      TextView btnRevoke = ViewBindings.findChildViewById(rootView, id);
      if (btnRevoke == null) {
        break missingId;
      }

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

      id = R.id.ivSure;
      ImageView ivSure = ViewBindings.findChildViewById(rootView, id);
      if (ivSure == null) {
        break missingId;
      }

      id = R.id.llSetting;
      LinearLayout llSetting = ViewBindings.findChildViewById(rootView, id);
      if (llSetting == null) {
        break missingId;
      }

      id = R.id.rlBottomMenu;
      RelativeLayout rlBottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (rlBottomMenu == null) {
        break missingId;
      }

      id = R.id.rlSort;
      RelativeLayout rlSort = ViewBindings.findChildViewById(rootView, id);
      if (rlSort == null) {
        break missingId;
      }

      id = R.id.rv_sort;
      RecyclerView rvSort = ViewBindings.findChildViewById(rootView, id);
      if (rvSort == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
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

      // Reached only when all fourteen lookups succeeded; the cast requires the root to be a
      // RelativeLayout.
      return new FragmentEditParticleBinding((RelativeLayout) rootView, barDensity, barSize,
          btnRevoke, btnSure, fragment, ivSure, llSetting, rlBottomMenu, rlSort, rvSort, tvHint,
          tvTip, tvTitle, viewpager);
    }
    // Example: if bar_density through rv_sort are all found but tvHint is missing, id equals
    // R.id.tvHint and the exception message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
