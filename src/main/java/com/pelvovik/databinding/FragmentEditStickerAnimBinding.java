/*
 * Binds the sticker-animation edit layout to typed fields. inflate loads the layout and passes its
 * root to bind. bind resolves twelve child views by id and stores them, with the root, in final
 * fields. Some of these children are the app's own seek bar, drag bar and text widgets. A missing
 * id stops bind with a NullPointerException that names that id, so a returned instance has every
 * field set.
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

public final class FragmentEditStickerAnimBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the given view to RelativeLayout, so the layout root
   * must be that class.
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
  public final LinearLayout layoutInOut;

  @NonNull
  public final LinearLayout llTime;

  @NonNull
  public final RecyclerView rvSort;

  @NonNull
  public final TextView tvAnimHint;

  @NonNull
  public final ExtTextView tvGroup;

  @NonNull
  public final TextView tvIn;

  @NonNull
  public final TextView tvOut;

  @NonNull
  public final ViewPager2 viewpager;

  /**
   * Private, so the only path to an instance is bind, which has already checked each of the twelve
   * children.
   */
  private FragmentEditStickerAnimBinding(@NonNull RelativeLayout rootView,
      @NonNull ExtSeekBar2 barCycleDuration, @NonNull DoubleHeadedDragBar dbarTime,
      @NonNull LinearLayout layoutAnimHint, @NonNull LinearLayout layoutGroup,
      @NonNull LinearLayout layoutInOut, @NonNull LinearLayout llTime,
      @NonNull RecyclerView rvSort, @NonNull TextView tvAnimHint, @NonNull ExtTextView tvGroup,
      @NonNull TextView tvIn, @NonNull TextView tvOut, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.barCycleDuration = barCycleDuration;
    this.dbarTime = dbarTime;
    this.layoutAnimHint = layoutAnimHint;
    this.layoutGroup = layoutGroup;
    this.layoutInOut = layoutInOut;
    this.llTime = llTime;
    this.rvSort = rvSort;
    this.tvAnimHint = tvAnimHint;
    this.tvGroup = tvGroup;
    this.tvIn = tvIn;
    this.tvOut = tvOut;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditStickerAnimBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout_ attributes produce no LayoutParams, and the root is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditStickerAnimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout root itself, which bind
    // needs. A non-null parent still shapes the root's LayoutParams.
    View root = inflater.inflate(R.layout.fragment_edit_sticker_anim, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditStickerAnimBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    // Each failed lookup breaks out with id set to the id it was looking for. Example: if
    // bar_cycle_duration and dbar_time resolve but layoutAnimHint does not, the throw below
    // reports layoutAnimHint, and the views after it are never searched.
    missingId: {
      id = R.id.bar_cycle_duration;
      // The generic result is cast to the variable's type, so a view of a different class under
      // this id throws ClassCastException rather than returning null.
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

      id = R.id.layoutInOut;
      LinearLayout layoutInOut = ViewBindings.findChildViewById(rootView, id);
      if (layoutInOut == null) {
        break missingId;
      }

      id = R.id.ll_time;
      LinearLayout llTime = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.tvGroup;
      // Typed as ExtTextView, so the view under tvGroup must be that class or a subclass, while
      // tvIn and tvOut accept any TextView.
      ExtTextView tvGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvGroup == null) {
        break missingId;
      }

      id = R.id.tvIn;
      TextView tvIn = ViewBindings.findChildViewById(rootView, id);
      if (tvIn == null) {
        break missingId;
      }

      id = R.id.tvOut;
      TextView tvOut = ViewBindings.findChildViewById(rootView, id);
      if (tvOut == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed.
      return new FragmentEditStickerAnimBinding((RelativeLayout) rootView, barCycleDuration,
          dbarTime, layoutAnimHint, layoutGroup, layoutInOut, llTime, rvSort, tvAnimHint, tvGroup,
          tvIn, tvOut, viewpager);
    }
    // The package-qualified resource name makes the message identify the layout id, not just an
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
