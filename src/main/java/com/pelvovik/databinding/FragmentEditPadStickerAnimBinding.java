/*
 * Binds R.layout.fragment_edit_pad_sticker_anim, a RelativeLayout root with nine required
 * children, several of them custom view types, to typed public fields. The inflate overloads
 * create the tree and delegate to bind, which looks up each child by ID below the root and builds
 * the object only when every lookup succeeds. Otherwise bind throws a NullPointerException naming
 * the first absent ID.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.alvaza.base.lib.ui.ExtTextView;

public final class FragmentEditPadStickerAnimBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot; bind requires it to be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ExtSeekBar2 barCycleDuration;

  @NonNull
  public final DoubleHeadedDragBar dbarTime;

  @NonNull
  public final LinearLayout layoutAnimHint;

  @NonNull
  public final LinearLayout layoutGroup;

  @NonNull
  public final RelativeLayout llTime;

  @NonNull
  public final RecyclerView rvSort;

  @NonNull
  public final TextView tvAnimHint;

  @NonNull
  public final ExtTextView tvTime;

  @NonNull
  public final ViewPager2 viewpager;

  /**
   * Reachable only from bind, which passes nothing null, so every public field can be used without
   * null checks.
   */
  private FragmentEditPadStickerAnimBinding(@NonNull RelativeLayout rootView,
      @NonNull ExtSeekBar2 barCycleDuration, @NonNull DoubleHeadedDragBar dbarTime,
      @NonNull LinearLayout layoutAnimHint, @NonNull LinearLayout layoutGroup,
      @NonNull RelativeLayout llTime, @NonNull RecyclerView rvSort, @NonNull TextView tvAnimHint,
      @NonNull ExtTextView tvTime, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.barCycleDuration = barCycleDuration;
    this.dbarTime = dbarTime;
    this.layoutAnimHint = layoutAnimHint;
    this.layoutGroup = layoutGroup;
    this.llTime = llTime;
    this.rvSort = rvSort;
    this.tvAnimHint = tvAnimHint;
    this.tvTime = tvTime;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditPadStickerAnimBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditPadStickerAnimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root itself, and
    // attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_edit_pad_sticker_anim, parent, false);
    // A true flag with a null parent fails at addView, so callers that attach must supply the
    // container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditPadStickerAnimBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is not found.
    int id;
    // IDs are looked up only within rootView's tree, so IDs shared with other layouts, such as
    // bar_cycle_duration or rv_sort, resolve to this tree's views.
    missingId: {
      id = R.id.bar_cycle_duration;
      ExtSeekBar2 barCycleDuration = ViewBindings.findChildViewById(rootView, id);
      if (barCycleDuration == null) {
        break missingId;
      }

      id = R.id.dbar_time;
      DoubleHeadedDragBar dbarTime = ViewBindings.findChildViewById(rootView, id);
      if (dbarTime == null) {
        break missingId;
      }

      id = R.id.layoutAnimHint;
      LinearLayout layoutAnimHint = ViewBindings.findChildViewById(rootView, id);
      if (layoutAnimHint == null) {
        break missingId;
      }

      id = R.id.layoutGroup;
      LinearLayout layoutGroup = ViewBindings.findChildViewById(rootView, id);
      if (layoutGroup == null) {
        break missingId;
      }

      id = R.id.ll_time;
      RelativeLayout llTime = ViewBindings.findChildViewById(rootView, id);
      if (llTime == null) {
        break missingId;
      }

      id = R.id.rv_sort;
      RecyclerView rvSort = ViewBindings.findChildViewById(rootView, id);
      if (rvSort == null) {
        break missingId;
      }

      id = R.id.tvAnimHint;
      TextView tvAnimHint = ViewBindings.findChildViewById(rootView, id);
      if (tvAnimHint == null) {
        break missingId;
      }

      id = R.id.tvTime;
      ExtTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a RelativeLayout.
      return new FragmentEditPadStickerAnimBinding((RelativeLayout) rootView, barCycleDuration,
          dbarTime, layoutAnimHint, layoutGroup, llTime, rvSort, tvAnimHint, tvTime, viewpager);
    }
    // id is the last value assigned before the break, the one whose lookup failed; its resource
    // name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
