/*
 * Wraps the fragment_edit_pad_particle layout, whose root is a RelativeLayout, in an object
 * holding typed references to fourteen of its child views. Callers either inflate the layout
 * through one of the two inflate overloads or pass an already inflated root to bind. Both paths
 * end in bind, which looks up every required child by id once and passes them to the private
 * constructor. The views are found only at creation, so the final fields stay fixed for the
 * binding's life.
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

public final class FragmentEditPadParticleBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which ViewBinding requires; it is the same object
   * bind received.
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
   * Private so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private FragmentEditPadParticleBinding(@NonNull RelativeLayout rootView,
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

  /**
   * No parent is given, so no container applies layout params to the root, and the caller must
   * attach the returned root itself.
   */
  @NonNull
  public static FragmentEditPadParticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditPadParticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from it, while false makes inflate
    // return the inflated root itself rather than parent, which is what bind needs.
    View root = inflater.inflate(R.layout.fragment_edit_pad_particle, parent, false);
    // Whenever attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects this layout's root: each child is searched for under rootView by id, and the cast at
   * the end throws ClassCastException for any root that is not a RelativeLayout.
   */
  @NonNull
  public static FragmentEditPadParticleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup sets id before searching, so on a break id still names the view that failed. For
    // example, if bar_density is found but bar_size is not, the block exits after the second
    // lookup, the exception names bar_size, and the later lookups never run.
    missingId: {
      // bar_density and bar_size are also looked up by FragmentEditPadParticleSettingBinding; each
      // binding searches only under the root it is given.
      id = R.id.bar_density;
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

      // Reached only when all fourteen lookups succeeded.
      return new FragmentEditPadParticleBinding((RelativeLayout) rootView, barDensity, barSize,
          btnRevoke, btnSure, fragment, ivSure, llSetting, rlBottomMenu, rlSort, rvSort, tvHint,
          tvTip, tvTitle, viewpager);
    }
    // getResourceName turns the numeric id into its resource name, so the message names the view
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
