/*
 * Holds typed references to the thirteen child views of the fragment_edit_transition layout and to
 * its RelativeLayout root, so callers can reach them without repeating id lookups. Both inflate
 * overloads inflate the layout, attach it only when asked, and pass the root to bind. bind
 * resolves each id in a fixed order and then either builds the holder or throws, naming the first
 * view that is absent. Every field is final and is set once in the private constructor, so an
 * instance exists only when all thirteen views were found.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

public final class FragmentEditTransitionBinding implements ViewBinding {
  /**
   * Root of the inflated layout, reached through getRoot rather than as a public field.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox btnApplyAll;

  @NonNull
  public final TextView btnGlobal;

  @NonNull
  public final TextView btnRandom;

  @NonNull
  public final ImageView btnSure;

  @NonNull
  public final LinearLayout fragment;

  @NonNull
  public final LinearLayout llTime;

  @NonNull
  public final LinearLayout llTransitionList;

  @NonNull
  public final View maskBar;

  @NonNull
  public final ExtSeekBar2 sbTransitionTime;

  @NonNull
  public final ImageView sortNone;

  @NonNull
  public final RecyclerView sortTransition;

  @NonNull
  public final TextView tvTransitionDuration;

  @NonNull
  public final ViewPager2 viewpager;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentEditTransitionBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox btnApplyAll, @NonNull TextView btnGlobal, @NonNull TextView btnRandom,
      @NonNull ImageView btnSure, @NonNull LinearLayout fragment, @NonNull LinearLayout llTime,
      @NonNull LinearLayout llTransitionList, @NonNull View maskBar,
      @NonNull ExtSeekBar2 sbTransitionTime, @NonNull ImageView sortNone,
      @NonNull RecyclerView sortTransition, @NonNull TextView tvTransitionDuration,
      @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.btnApplyAll = btnApplyAll;
    this.btnGlobal = btnGlobal;
    this.btnRandom = btnRandom;
    this.btnSure = btnSure;
    this.fragment = fragment;
    this.llTime = llTime;
    this.llTransitionList = llTransitionList;
    this.maskBar = maskBar;
    this.sbTransitionTime = sbTransitionTime;
    this.sortNone = sortNone;
    this.sortTransition = sortTransition;
    this.tvTransitionDuration = tvTransitionDuration;
    this.viewpager = viewpager;
  }

  /**
   * Returns the root that bind received, already cast to RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached.
   */
  @NonNull
  public static FragmentEditTransitionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditTransitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. attachToRoot is
    // false, so the call returns the layout root itself rather than the parent, and any attaching
    // happens below.
    View root = inflater.inflate(R.layout.fragment_edit_transition, parent, false);
    // A non-null parent is required when attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a view is missing the exception comes after the root
    // has already been added to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentEditTransitionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each lookup stores its id before searching, so a null result leaves id pointing at the
    // missing view. For example, a layout without btn_random exits here with id equal to
    // R.id.btn_random, and the later checks never run.
    missingId: {
      id = R.id.btnApplyAll;
      // The assignment casts to CheckBox, so a view of another type under this id throws
      // ClassCastException instead of yielding null.
      CheckBox btnApplyAll = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyAll == null) {
        break missingId;
      }

      id = R.id.btnGlobal;
      TextView btnGlobal = ViewBindings.findChildViewById(rootView, id);
      if (btnGlobal == null) {
        break missingId;
      }

      // The resource id is spelled btn_random while the field is btnRandom; an error message
      // reports the resource spelling.
      id = R.id.btn_random;
      TextView btnRandom = ViewBindings.findChildViewById(rootView, id);
      if (btnRandom == null) {
        break missingId;
      }

      id = R.id.btnSure;
      ImageView btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.fragment;
      LinearLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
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

      id = R.id.maskBar;
      View maskBar = ViewBindings.findChildViewById(rootView, id);
      if (maskBar == null) {
        break missingId;
      }

      id = R.id.sbTransitionTime;
      ExtSeekBar2 sbTransitionTime = ViewBindings.findChildViewById(rootView, id);
      if (sbTransitionTime == null) {
        break missingId;
      }

      id = R.id.sort_none;
      ImageView sortNone = ViewBindings.findChildViewById(rootView, id);
      if (sortNone == null) {
        break missingId;
      }

      id = R.id.sort_transition;
      RecyclerView sortTransition = ViewBindings.findChildViewById(rootView, id);
      if (sortTransition == null) {
        break missingId;
      }

      id = R.id.tvTransitionDuration;
      TextView tvTransitionDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvTransitionDuration == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException even when every child was found.
      return new FragmentEditTransitionBinding((RelativeLayout) rootView, btnApplyAll, btnGlobal,
          btnRandom, btnSure, fragment, llTime, llTransitionList, maskBar, sbTransitionTime,
          sortNone, sortTransition, tvTransitionDuration, viewpager);
    }
    // Reached only through a break. getResourceName yields the full package:id/name form, so a
    // missing viewpager gives a message ending in id/viewpager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
