/*
 * Binds the views of the fragment_edit_pad_transition layout into one object whose public final
 * fields give typed access to each named view. A caller gets an instance in one of two ways: from
 * inflate, which builds the view tree from the layout and hands its root to bind, or from bind
 * directly on a tree inflated elsewhere. bind looks up all eleven child views by id in a fixed
 * order. It either returns a fully populated instance or throws on the first view it cannot find,
 * so no field of a returned instance is null.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import com.alvaza.base.lib.ui.ExtTextView;

public final class FragmentEditPadTransitionBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the passed view to RelativeLayout, so the layout's top
   * element must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox btnApplyAll;

  @NonNull
  public final TextView btnGlobal;

  @NonNull
  public final ExtTextView btnRandom;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final LinearLayout llTime;

  @NonNull
  public final LinearLayout llTransitionList;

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
   * Private so that bind is the only way to build an instance, which means every argument has
   * already been found and is non-null.
   */
  private FragmentEditPadTransitionBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox btnApplyAll, @NonNull TextView btnGlobal, @NonNull ExtTextView btnRandom,
      @NonNull FrameLayout fragment, @NonNull LinearLayout llTime,
      @NonNull LinearLayout llTransitionList, @NonNull ExtSeekBar2 sbTransitionTime,
      @NonNull ImageView sortNone, @NonNull RecyclerView sortTransition,
      @NonNull TextView tvTransitionDuration, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.btnApplyAll = btnApplyAll;
    this.btnGlobal = btnGlobal;
    this.btnRandom = btnRandom;
    this.fragment = fragment;
    this.llTime = llTime;
    this.llTransitionList = llTransitionList;
    this.sbTransitionTime = sbTransitionTime;
    this.sortNone = sortNone;
    this.sortTransition = sortTransition;
    this.tvTransitionDuration = tvTransitionDuration;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditPadTransitionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the root gets no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditPadTransitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: the parent, when given, only supplies layout params for
    // the root, and attaching is done below so that the inflater returns the root itself rather
    // than the parent.
    View root = inflater.inflate(R.layout.fragment_edit_pad_transition, parent, false);
    // parent must be non-null whenever attachToParent is true, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditPadTransitionBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path after it; id is
    // set before every lookup, so it still holds the id that was not found.
    missingId: {
      id = R.id.btnApplyAll;
      // findChildViewById searches among the root's children rather than the root itself, and
      // returns null when nothing matches.
      CheckBox btnApplyAll = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyAll == null) {
        break missingId;
      }

      id = R.id.btnGlobal;
      TextView btnGlobal = ViewBindings.findChildViewById(rootView, id);
      if (btnGlobal == null) {
        break missingId;
      }

      id = R.id.btn_random;
      ExtTextView btnRandom = ViewBindings.findChildViewById(rootView, id);
      if (btnRandom == null) {
        break missingId;
      }

      id = R.id.fragment;
      FrameLayout fragment = ViewBindings.findChildViewById(rootView, id);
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

      return new FragmentEditPadTransitionBinding((RelativeLayout) rootView, btnApplyAll, btnGlobal,
          btnRandom, fragment, llTime, llTransitionList, sbTransitionTime, sortNone,
          sortTransition, tvTransitionDuration, viewpager);
    }
    // Example: if btnApplyAll and btnGlobal are found but btn_random is not, id still equals
    // R.id.btn_random and the message carries that id's full resource name, in package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
