/*
 * Wraps the fragment_beats_anim layout, rooted at a LinearLayout, in typed references to twelve
 * views. These include two bars (bar_cycle_duration as an ExtSeekBar2 and bar_time as a
 * DoubleHeadedDragBar), several buttons, the loading indicator, a RecyclerView and a ViewPager2.
 * inflate builds the tree and passes it to bind. bind resolves the ids one by one, stops at the
 * first missing id and throws with its resource name; only when all twelve are found does it build
 * the binding around the cast root. No state is kept beyond the final fields.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.pelvovik.ui.edit.DoubleHeadedDragBar;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.alvaza.base.lib.ui.ExtTextView;

public final class FragmentBeatsAnimBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExtSeekBar2 barCycleDuration;

  @NonNull
  public final DoubleHeadedDragBar barTime;

  @NonNull
  public final TextView btnApplyAll;

  @NonNull
  public final ExtTextView btnRandom;

  @NonNull
  public final ImageView btnSure;

  @NonNull
  public final LinearLayout llTime;

  @NonNull
  public final LinearLayout llTransitionList;

  /**
   * The loading id is bound here as a CustomLoadingView, while FragmentBackupBinding binds the
   * same id as LoadingView, so the type follows each layout's own view.
   */
  @NonNull
  public final CustomLoadingView loading;

  @NonNull
  public final RelativeLayout menuBottom;

  @NonNull
  public final RecyclerView sortTransition;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager2 viewpager;

  private FragmentBeatsAnimBinding(@NonNull LinearLayout rootView,
      @NonNull ExtSeekBar2 barCycleDuration, @NonNull DoubleHeadedDragBar barTime,
      @NonNull TextView btnApplyAll, @NonNull ExtTextView btnRandom, @NonNull ImageView btnSure,
      @NonNull LinearLayout llTime, @NonNull LinearLayout llTransitionList,
      @NonNull CustomLoadingView loading, @NonNull RelativeLayout menuBottom,
      @NonNull RecyclerView sortTransition, @NonNull TextView tvTitle,
      @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.barCycleDuration = barCycleDuration;
    this.barTime = barTime;
    this.btnApplyAll = btnApplyAll;
    this.btnRandom = btnRandom;
    this.btnSure = btnSure;
    this.llTime = llTime;
    this.llTransitionList = llTransitionList;
    this.loading = loading;
    this.menuBottom = menuBottom;
    this.sortTransition = sortTransition;
    this.tvTitle = tvTitle;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBeatsAnimBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBeatsAnimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false here so that the call returns the inflated root, which
    // bind needs, instead of the parent.
    View root = inflater.inflate(R.layout.fragment_beats_anim, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, since it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBeatsAnimBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out with id still set to the id just searched. For example, if
    // btn_random is absent, the bar_cycle_duration, bar_time and btnApplyAll lookups succeed, the
    // block exits with id = R.id.btn_random, and the eight later views are never searched.
    missingId: {
      id = R.id.bar_cycle_duration;
      ExtSeekBar2 barCycleDuration = ViewBindings.findChildViewById(rootView, id);
      if (barCycleDuration == null) {
        break missingId;
      }

      id = R.id.bar_time;
      DoubleHeadedDragBar barTime = ViewBindings.findChildViewById(rootView, id);
      if (barTime == null) {
        break missingId;
      }

      id = R.id.btnApplyAll;
      TextView btnApplyAll = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyAll == null) {
        break missingId;
      }

      id = R.id.btn_random;
      ExtTextView btnRandom = ViewBindings.findChildViewById(rootView, id);
      if (btnRandom == null) {
        break missingId;
      }

      id = R.id.btnSure;
      ImageView btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.ll_time;
      LinearLayout llTime = ViewBindings.findChildViewById(rootView, id);
      if (llTime == null) {
        break missingId;
      }

      id = R.id.llTransitionList;
      LinearLayout llTransitionList = ViewBindings.findChildViewById(rootView, id);
      if (llTransitionList == null) {
        break missingId;
      }

      id = R.id.loading;
      // findChildViewById is generic, so a view with this id but of another class fails with
      // ClassCastException on this assignment rather than returning null.
      CustomLoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.menu_bottom;
      RelativeLayout menuBottom = ViewBindings.findChildViewById(rootView, id);
      if (menuBottom == null) {
        break missingId;
      }

      id = R.id.sort_transition;
      RecyclerView sortTransition = ViewBindings.findChildViewById(rootView, id);
      if (sortTransition == null) {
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

      return new FragmentBeatsAnimBinding((LinearLayout) rootView, barCycleDuration, barTime,
          btnApplyAll, btnRandom, btnSure, llTime, llTransitionList, loading, menuBottom,
          sortTransition, tvTitle, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends in the full resource name, such as ":id/btn_random" in the case above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
