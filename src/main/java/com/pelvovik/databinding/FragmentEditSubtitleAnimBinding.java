/*
 * Binds the subtitle-animation edit layout to typed fields. inflate loads the layout and passes
 * its root to bind. bind resolves thirteen children by id and stores them, with the root, in final
 * fields. These children include a color drag view inside a frame and a horizontal scroll view, a
 * double-headed drag bar, a seek bar, a RecyclerView and a ViewPager2. The first missing id ends
 * bind with a NullPointerException naming that id, so a returned instance has all fields set.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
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
import com.pelvovik.ui.ColorDragView;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.edit.DoubleHeadedDragBar;
import com.alvaza.base.lib.ui.ExtTextView;

public final class FragmentEditSubtitleAnimBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the given view to RelativeLayout, so the layout root
   * must be that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ExtSeekBar2 barCycleDuration;

  /**
   * Typed as ColorDragView, so the view under the color id must be that class or a subclass.
   */
  @NonNull
  public final ColorDragView color;

  @NonNull
  public final DoubleHeadedDragBar dbarTime;

  @NonNull
  public final FrameLayout flColor;

  @NonNull
  public final HorizontalScrollView hsvColor;

  @NonNull
  public final LinearLayout layoutAnimHint;

  @NonNull
  public final LinearLayout layoutGroup;

  @NonNull
  public final LinearLayout layoutInOut;

  @NonNull
  public final RecyclerView rvSort;

  @NonNull
  public final ExtTextView tvGroup;

  @NonNull
  public final TextView tvIn;

  @NonNull
  public final TextView tvOut;

  @NonNull
  public final ViewPager2 viewpager;

  /**
   * Private, so the only path to an instance is bind, after all thirteen children were found.
   */
  private FragmentEditSubtitleAnimBinding(@NonNull RelativeLayout rootView,
      @NonNull ExtSeekBar2 barCycleDuration, @NonNull ColorDragView color,
      @NonNull DoubleHeadedDragBar dbarTime, @NonNull FrameLayout flColor,
      @NonNull HorizontalScrollView hsvColor, @NonNull LinearLayout layoutAnimHint,
      @NonNull LinearLayout layoutGroup, @NonNull LinearLayout layoutInOut,
      @NonNull RecyclerView rvSort, @NonNull ExtTextView tvGroup, @NonNull TextView tvIn,
      @NonNull TextView tvOut, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.barCycleDuration = barCycleDuration;
    this.color = color;
    this.dbarTime = dbarTime;
    this.flColor = flColor;
    this.hsvColor = hsvColor;
    this.layoutAnimHint = layoutAnimHint;
    this.layoutGroup = layoutGroup;
    this.layoutInOut = layoutInOut;
    this.rvSort = rvSort;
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
  public static FragmentEditSubtitleAnimBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout_ attributes on the root yield no LayoutParams, and the root is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditSubtitleAnimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root rather than parent, while
    // parent still informs the root's LayoutParams.
    View root = inflater.inflate(R.layout.fragment_edit_subtitle_anim, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditSubtitleAnimBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the failing view. Example:
    // if bar_cycle_duration, color and dbar_time resolve but fl_color does not, fl_color is
    // reported and hsv_color onward are never searched.
    missingId: {
      id = R.id.bar_cycle_duration;
      // The generic result is cast to the declared type, so a view of another class under this id
      // throws ClassCastException instead of returning null.
      ExtSeekBar2 barCycleDuration = ViewBindings.findChildViewById(rootView, id);
      if (barCycleDuration == null) {
        break missingId;
      }

      id = R.id.color;
      ColorDragView color = ViewBindings.findChildViewById(rootView, id);
      if (color == null) {
        break missingId;
      }

      id = R.id.dbar_time;
      DoubleHeadedDragBar dbarTime = ViewBindings.findChildViewById(rootView, id);
      if (dbarTime == null) {
        break missingId;
      }

      id = R.id.fl_color;
      FrameLayout flColor = ViewBindings.findChildViewById(rootView, id);
      if (flColor == null) {
        break missingId;
      }

      id = R.id.hsv_color;
      HorizontalScrollView hsvColor = ViewBindings.findChildViewById(rootView, id);
      if (hsvColor == null) {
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

      id = R.id.rv_sort;
      RecyclerView rvSort = ViewBindings.findChildViewById(rootView, id);
      if (rvSort == null) {
        break missingId;
      }

      id = R.id.tvGroup;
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

      // Reached only when all thirteen lookups returned non-null.
      return new FragmentEditSubtitleAnimBinding((RelativeLayout) rootView, barCycleDuration, color,
          dbarTime, flColor, hsvColor, layoutAnimHint, layoutGroup, layoutInOut, rvSort, tvGroup,
          tvIn, tvOut, viewpager);
    }
    // The package-qualified resource name lets the message identify which layout id was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
