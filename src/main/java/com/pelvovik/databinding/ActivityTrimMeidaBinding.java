/*
 * Gives typed access to the views of the trim-media layout so callers reach them without repeated
 * lookups. Either inflate overload inflates the layout and passes its root to bind. bind looks up
 * sixteen required child ids in a fixed order. Only when every one is found does it call the
 * private constructor; otherwise it throws, naming the first id it could not find. Each field is
 * final and assigned once, and getRoot returns the same root view that bind received.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.VideoThumbNailAlterView;
import com.pelvovik.ui.extrangseekbar.TrimRangeSeekbarPlus;
import com.alvaza.VirtualVideoView;

public final class ActivityTrimMeidaBinding implements ViewBinding {
  /**
   * The layout root, exposed only through getRoot. bind casts it to LinearLayout, so a root of any
   * other type fails with a ClassCastException before this object exists.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final VirtualVideoView epvPreviewHori;

  @NonNull
  public final ImageView ivPlayerState;

  @NonNull
  public final ImageView ivSure;

  @NonNull
  public final TrimRangeSeekbarPlus mExtRangeSeekBar;

  @NonNull
  public final RelativeLayout mTrimLayout;

  @NonNull
  public final LinearLayout menuTrim;

  @NonNull
  public final RelativeLayout progresslayout;

  @NonNull
  public final FrameLayout rlSeekbarplus;

  @NonNull
  public final VideoThumbNailAlterView splitVideoview;

  @NonNull
  public final ScrollView svTemp;

  @NonNull
  public final LinearLayout timelineMedia;

  @NonNull
  public final TextView tvInterceptBehindTime;

  @NonNull
  public final TextView tvInterceptFrontTime;

  @NonNull
  public final TextView tvRemainDuration;

  @NonNull
  public final TextView tvReturn;

  @NonNull
  public final TextView tvRotate;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null. It only stores the references and does no lookup of its own.
   */
  private ActivityTrimMeidaBinding(@NonNull LinearLayout rootView,
      @NonNull VirtualVideoView epvPreviewHori, @NonNull ImageView ivPlayerState,
      @NonNull ImageView ivSure, @NonNull TrimRangeSeekbarPlus mExtRangeSeekBar,
      @NonNull RelativeLayout mTrimLayout, @NonNull LinearLayout menuTrim,
      @NonNull RelativeLayout progresslayout, @NonNull FrameLayout rlSeekbarplus,
      @NonNull VideoThumbNailAlterView splitVideoview, @NonNull ScrollView svTemp,
      @NonNull LinearLayout timelineMedia, @NonNull TextView tvInterceptBehindTime,
      @NonNull TextView tvInterceptFrontTime, @NonNull TextView tvRemainDuration,
      @NonNull TextView tvReturn, @NonNull TextView tvRotate) {
    this.rootView = rootView;
    this.epvPreviewHori = epvPreviewHori;
    this.ivPlayerState = ivPlayerState;
    this.ivSure = ivSure;
    this.mExtRangeSeekBar = mExtRangeSeekBar;
    this.mTrimLayout = mTrimLayout;
    this.menuTrim = menuTrim;
    this.progresslayout = progresslayout;
    this.rlSeekbarplus = rlSeekbarplus;
    this.splitVideoview = splitVideoview;
    this.svTemp = svTemp;
    this.timelineMedia = timelineMedia;
    this.tvInterceptBehindTime = tvInterceptBehindTime;
    this.tvInterceptFrontTime = tvInterceptFrontTime;
    this.tvRemainDuration = tvRemainDuration;
    this.tvReturn = tvReturn;
    this.tvRotate = tvRotate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere. The caller must place getRoot() into a hierarchy itself.
   */
  @NonNull
  public static ActivityTrimMeidaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrimMeidaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own root rather than
    // parent, which is the view bind needs. parent is still passed so the root's layout attributes
    // are resolved against it.
    View root = inflater.inflate(R.layout.activity_trim_meida, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view already inflated from this layout, not only on one coming from inflate. It
   * either returns a fully populated binding or throws; it never returns one with a null field.
   */
  @NonNull
  public static ActivityTrimMeidaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step sets id before its lookup, so on a break id still holds the id that failed. The
      // checks run in field order, so if both ivSure and tvRotate are absent, only ivSure is
      // reported.
      id = R.id.epvPreviewHori;
      // findChildViewById searches beneath rootView, not rootView itself. Its generic return type
      // is inferred from the local variable, so a view of the wrong class under a matching id
      // shows up here as a ClassCastException rather than as a missing view.
      VirtualVideoView epvPreviewHori = ViewBindings.findChildViewById(rootView, id);
      if (epvPreviewHori == null) {
        break missingId;
      }

      id = R.id.ivPlayerState;
      ImageView ivPlayerState = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayerState == null) {
        break missingId;
      }

      id = R.id.ivSure;
      ImageView ivSure = ViewBindings.findChildViewById(rootView, id);
      if (ivSure == null) {
        break missingId;
      }

      id = R.id.m_extRangeSeekBar;
      TrimRangeSeekbarPlus mExtRangeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (mExtRangeSeekBar == null) {
        break missingId;
      }

      id = R.id.mTrimLayout;
      RelativeLayout mTrimLayout = ViewBindings.findChildViewById(rootView, id);
      if (mTrimLayout == null) {
        break missingId;
      }

      id = R.id.menuTrim;
      LinearLayout menuTrim = ViewBindings.findChildViewById(rootView, id);
      if (menuTrim == null) {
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

      id = R.id.sv_temp;
      ScrollView svTemp = ViewBindings.findChildViewById(rootView, id);
      if (svTemp == null) {
        break missingId;
      }

      id = R.id.timeline_media;
      LinearLayout timelineMedia = ViewBindings.findChildViewById(rootView, id);
      if (timelineMedia == null) {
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

      id = R.id.tvRemainDuration;
      TextView tvRemainDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainDuration == null) {
        break missingId;
      }

      id = R.id.tv_return;
      TextView tvReturn = ViewBindings.findChildViewById(rootView, id);
      if (tvReturn == null) {
        break missingId;
      }

      id = R.id.tv_rotate;
      TextView tvRotate = ViewBindings.findChildViewById(rootView, id);
      if (tvRotate == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded.
      return new ActivityTrimMeidaBinding((LinearLayout) rootView, epvPreviewHori, ivPlayerState,
          ivSure, mExtRangeSeekBar, mTrimLayout, menuTrim, progresslayout, rlSeekbarplus,
          splitVideoview, svTemp, timelineMedia, tvInterceptBehindTime, tvInterceptFrontTime,
          tvRemainDuration, tvReturn, tvRotate);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // view's id rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
