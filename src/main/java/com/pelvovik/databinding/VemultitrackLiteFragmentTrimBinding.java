/*
 * Binds the vemultitrack_lite_fragment_trim layout, rooted at a LinearLayout. Its children are a
 * TrimRangeSeekbarPlus, a VideoThumbNailAlterView, several text views, an image view and
 * containers, plus one child wrapped in its own LayoutBottomMenuBinding. inflate builds the layout
 * and passes its root to bind. bind looks up each id in a fixed order, hands the titlebar view to
 * LayoutBottomMenuBinding.bind, and returns an instance only when every step succeeds. A missing
 * direct child ends in a NullPointerException that names its id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.VideoThumbNailAlterView;
import com.pelvovik.ui.extrangseekbar.TrimRangeSeekbarPlus;

public final class VemultitrackLiteFragmentTrimBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPlayerState;

  @NonNull
  public final TrimRangeSeekbarPlus mExtRangeSeekBar;

  @NonNull
  public final RelativeLayout progresslayout;

  @NonNull
  public final FrameLayout rlSeekbarplus;

  @NonNull
  public final VideoThumbNailAlterView splitVideoview;

  @NonNull
  public final LinearLayout timelineMedia;

  /**
   * A nested binding rather than a view: its root is the view found under R.id.titlebar, and its
   * own fields reach that view's children.
   */
  @NonNull
  public final LayoutBottomMenuBinding titlebar;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvInterceptBehindTime;

  @NonNull
  public final TextView tvInterceptFrontTime;

  /**
   * Private and called only from bind after every lookup has passed, so all fields, including the
   * nested titlebar binding, are non-null.
   */
  private VemultitrackLiteFragmentTrimBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivPlayerState, @NonNull TrimRangeSeekbarPlus mExtRangeSeekBar,
      @NonNull RelativeLayout progresslayout, @NonNull FrameLayout rlSeekbarplus,
      @NonNull VideoThumbNailAlterView splitVideoview, @NonNull LinearLayout timelineMedia,
      @NonNull LayoutBottomMenuBinding titlebar, @NonNull TextView tvDuration,
      @NonNull TextView tvInterceptBehindTime, @NonNull TextView tvInterceptFrontTime) {
    this.rootView = rootView;
    this.ivPlayerState = ivPlayerState;
    this.mExtRangeSeekBar = mExtRangeSeekBar;
    this.progresslayout = progresslayout;
    this.rlSeekbarplus = rlSeekbarplus;
    this.splitVideoview = splitVideoview;
    this.timelineMedia = timelineMedia;
    this.titlebar = titlebar;
    this.tvDuration = tvDuration;
    this.tvInterceptBehindTime = tvInterceptBehindTime;
    this.tvInterceptFrontTime = tvInterceptFrontTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackLiteFragmentTrimBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackLiteFragmentTrimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes the inflater return this layout's root instead of parent,
    // while still using parent for layout params. bind depends on getting that root.
    View root = inflater.inflate(R.layout.vemultitrack_lite_fragment_trim, parent, false);
    // parent has to be non-null here. The root is appended after parent's existing children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackLiteFragmentTrimBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view, leaving its id for the error below.
    int id;
    missingId: {
      id = R.id.ivPlayerState;
      ImageView ivPlayerState = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayerState == null) {
        break missingId;
      }

      // The resource id is m_extRangeSeekBar while the field is mExtRangeSeekBar. Renaming either
      // side means keeping this lookup in step.
      id = R.id.m_extRangeSeekBar;
      TrimRangeSeekbarPlus mExtRangeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (mExtRangeSeekBar == null) {
        break missingId;
      }

      id = R.id.progresslayout;
      RelativeLayout progresslayout = ViewBindings.findChildViewById(rootView, id);
      if (progresslayout == null) {
        break missingId;
      }

      id = R.id.rlSeekbarplus;
      FrameLayout rlSeekbarplus = ViewBindings.findChildViewById(rootView, id);
      if (rlSeekbarplus == null) {
        break missingId;
      }

      id = R.id.split_videoview;
      VideoThumbNailAlterView splitVideoview = ViewBindings.findChildViewById(rootView, id);
      if (splitVideoview == null) {
        break missingId;
      }

      id = R.id.timeline_media;
      LinearLayout timelineMedia = ViewBindings.findChildViewById(rootView, id);
      if (timelineMedia == null) {
        break missingId;
      }

      id = R.id.titlebar;
      // Fetched as a plain View, since only its presence is checked here. Its children are
      // resolved by the nested bind on the next line.
      View titlebar = ViewBindings.findChildViewById(rootView, id);
      if (titlebar == null) {
        break missingId;
      }
      // Runs before tvDuration and the later ids are checked. Any exception from
      // LayoutBottomMenuBinding.bind leaves this method directly rather than through the missingId
      // block below.
      LayoutBottomMenuBinding binding_titlebar = LayoutBottomMenuBinding.bind(titlebar);

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvInterceptBehindTime;
      TextView tvInterceptBehindTime = ViewBindings.findChildViewById(rootView, id);
      if (tvInterceptBehindTime == null) {
        break missingId;
      }

      id = R.id.tvInterceptFrontTime;
      TextView tvInterceptFrontTime = ViewBindings.findChildViewById(rootView, id);
      if (tvInterceptFrontTime == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new VemultitrackLiteFragmentTrimBinding((LinearLayout) rootView, ivPlayerState,
          mExtRangeSeekBar, progresslayout, rlSeekbarplus, splitVideoview, timelineMedia,
          binding_titlebar, tvDuration, tvInterceptBehindTime, tvInterceptFrontTime);
    }
    // For example, a missing tvDuration is reported under its full resource name, not its integer
    // value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
