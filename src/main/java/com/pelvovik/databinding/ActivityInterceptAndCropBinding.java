/*
 * Gives typed access to the views of the activity_intercept_and_crop layout: a LinearLayout root
 * and twenty-four views below it, each held in a final field. A caller either calls inflate, which
 * builds the tree from the layout and always hands it to bind, or calls bind directly on a tree it
 * already has. bind looks every child up once, in a set order, and throws a NullPointerException
 * naming the first id it cannot find, so a returned binding always has every field set. Fields
 * never change afterward, so the binding stays tied to the tree it was built from.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.edit.FixedInterceptionView;
import com.pelvovik.ui.edit.ProportionalCropView;
import com.pelvovik.ui.edit.ThumbHorizontalScrollView;
import com.pelvovik.ui.edit.ThumbNailLineGroup;
import com.alvaza.VirtualVideoView;

public final class ActivityInterceptAndCropBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view handed to bind, cast to LinearLayout, so the layout's top
   * element must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnPlay;

  @NonNull
  public final TextView btnRotate;

  @NonNull
  public final FixedInterceptionView fiv;

  @NonNull
  public final ThumbHorizontalScrollView hsvTimeline;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final LinearLayout ivMirrorLeftright;

  @NonNull
  public final LinearLayout ivMirrorUpdown;

  /**
   * Bound from R.id.ivReset as a LinearLayout; not the same view as ivResets, which comes from
   * R.id.iv_resets and is an ImageView.
   */
  @NonNull
  public final LinearLayout ivReset;

  @NonNull
  public final ImageView ivResets;

  @NonNull
  public final LinearLayout ivRotate;

  @NonNull
  public final ImageView ivSure;

  @NonNull
  public final LinearLayout llIntercept;

  @NonNull
  public final LinearLayout llRotateMirror;

  @NonNull
  public final LinearLayout mTrimLayout;

  @NonNull
  public final ProportionalCropView pcv;

  @NonNull
  public final RelativeLayout rlVideo;

  @NonNull
  public final ThumbNailLineGroup thumbnail;

  @NonNull
  public final TextView tvBottomTitle;

  @NonNull
  public final TextView tvInterceptBehindTime;

  @NonNull
  public final TextView tvInterceptFrontTime;

  /**
   * Bound from R.id.tv_resets, an id separate from those of both ivReset and ivResets.
   */
  @NonNull
  public final TextView tvResets;

  @NonNull
  public final TextView tvTrimTime;

  @NonNull
  public final TextView tvZoom;

  @NonNull
  public final VirtualVideoView vvpVideo;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor just stores the references.
   */
  private ActivityInterceptAndCropBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnPlay,
      @NonNull TextView btnRotate, @NonNull FixedInterceptionView fiv,
      @NonNull ThumbHorizontalScrollView hsvTimeline, @NonNull ImageView ivCancel,
      @NonNull LinearLayout ivMirrorLeftright, @NonNull LinearLayout ivMirrorUpdown,
      @NonNull LinearLayout ivReset, @NonNull ImageView ivResets, @NonNull LinearLayout ivRotate,
      @NonNull ImageView ivSure, @NonNull LinearLayout llIntercept,
      @NonNull LinearLayout llRotateMirror, @NonNull LinearLayout mTrimLayout,
      @NonNull ProportionalCropView pcv, @NonNull RelativeLayout rlVideo,
      @NonNull ThumbNailLineGroup thumbnail, @NonNull TextView tvBottomTitle,
      @NonNull TextView tvInterceptBehindTime, @NonNull TextView tvInterceptFrontTime,
      @NonNull TextView tvResets, @NonNull TextView tvTrimTime, @NonNull TextView tvZoom,
      @NonNull VirtualVideoView vvpVideo) {
    this.rootView = rootView;
    this.btnPlay = btnPlay;
    this.btnRotate = btnRotate;
    this.fiv = fiv;
    this.hsvTimeline = hsvTimeline;
    this.ivCancel = ivCancel;
    this.ivMirrorLeftright = ivMirrorLeftright;
    this.ivMirrorUpdown = ivMirrorUpdown;
    this.ivReset = ivReset;
    this.ivResets = ivResets;
    this.ivRotate = ivRotate;
    this.ivSure = ivSure;
    this.llIntercept = llIntercept;
    this.llRotateMirror = llRotateMirror;
    this.mTrimLayout = mTrimLayout;
    this.pcv = pcv;
    this.rlVideo = rlVideo;
    this.thumbnail = thumbnail;
    this.tvBottomTitle = tvBottomTitle;
    this.tvInterceptBehindTime = tvInterceptBehindTime;
    this.tvInterceptFrontTime = tvInterceptFrontTime;
    this.tvResets = tvResets;
    this.tvTrimTime = tvTrimTime;
    this.tvZoom = tvZoom;
    this.vvpVideo = vvpVideo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the stored root itself, so changes made through it act on the live tree.
    return rootView;
  }

  @NonNull
  public static ActivityInterceptAndCropBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflater has no parent to resolve the root's layout params
    // from, and the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInterceptAndCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here even when the caller asked to attach: the parent only
    // supplies layout params, and attaching is done separately by addView below.
    View root = inflater.inflate(R.layout.activity_intercept_and_crop, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent this throws NullPointerException, because
      // parent is dereferenced without a check.
      parent.addView(root);
    }
    // bind runs after addView, so if a child is missing the exception comes after the root was
    // already added to the parent.
    return bind(root);
  }

  /**
   * findChildViewById searches only the views under rootView, not rootView itself, and returns
   * null when rootView is not a ViewGroup, so such a root fails on the first lookup. A view that
   * exists but has the wrong class for its field throws ClassCastException at its assignment
   * instead of the missing-view error.
   */
  @NonNull
  public static ActivityInterceptAndCropBinding bind(@NonNull View rootView) {
    // Leaves the block on the first missing view so its id can be reported.
    int id;
    missingId: {
      // id is reassigned before every lookup so that, after a break, it still holds the failing
      // id; lookups follow field order, so if both btn_play and tv_zoom were absent only btn_play
      // would be reported.
      id = R.id.btn_play;
      ImageView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btn_rotate;
      TextView btnRotate = ViewBindings.findChildViewById(rootView, id);
      if (btnRotate == null) {
        break missingId;
      }

      id = R.id.fiv;
      FixedInterceptionView fiv = ViewBindings.findChildViewById(rootView, id);
      if (fiv == null) {
        break missingId;
      }

      id = R.id.hsv_timeline;
      ThumbHorizontalScrollView hsvTimeline = ViewBindings.findChildViewById(rootView, id);
      if (hsvTimeline == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ivMirrorLeftright;
      LinearLayout ivMirrorLeftright = ViewBindings.findChildViewById(rootView, id);
      if (ivMirrorLeftright == null) {
        break missingId;
      }

      id = R.id.ivMirrorUpdown;
      LinearLayout ivMirrorUpdown = ViewBindings.findChildViewById(rootView, id);
      if (ivMirrorUpdown == null) {
        break missingId;
      }

      id = R.id.ivReset;
      LinearLayout ivReset = ViewBindings.findChildViewById(rootView, id);
      if (ivReset == null) {
        break missingId;
      }

      id = R.id.iv_resets;
      ImageView ivResets = ViewBindings.findChildViewById(rootView, id);
      if (ivResets == null) {
        break missingId;
      }

      id = R.id.ivRotate;
      LinearLayout ivRotate = ViewBindings.findChildViewById(rootView, id);
      if (ivRotate == null) {
        break missingId;
      }

      id = R.id.ivSure;
      ImageView ivSure = ViewBindings.findChildViewById(rootView, id);
      if (ivSure == null) {
        break missingId;
      }

      id = R.id.ll_intercept;
      LinearLayout llIntercept = ViewBindings.findChildViewById(rootView, id);
      if (llIntercept == null) {
        break missingId;
      }

      id = R.id.llRotateMirror;
      LinearLayout llRotateMirror = ViewBindings.findChildViewById(rootView, id);
      if (llRotateMirror == null) {
        break missingId;
      }

      id = R.id.mTrimLayout;
      LinearLayout mTrimLayout = ViewBindings.findChildViewById(rootView, id);
      if (mTrimLayout == null) {
        break missingId;
      }

      id = R.id.pcv;
      ProportionalCropView pcv = ViewBindings.findChildViewById(rootView, id);
      if (pcv == null) {
        break missingId;
      }

      id = R.id.rl_video;
      RelativeLayout rlVideo = ViewBindings.findChildViewById(rootView, id);
      if (rlVideo == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ThumbNailLineGroup thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.tvBottomTitle;
      TextView tvBottomTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomTitle == null) {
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

      id = R.id.tv_resets;
      TextView tvResets = ViewBindings.findChildViewById(rootView, id);
      if (tvResets == null) {
        break missingId;
      }

      id = R.id.tv_trim_time;
      TextView tvTrimTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTrimTime == null) {
        break missingId;
      }

      id = R.id.tv_zoom;
      TextView tvZoom = ViewBindings.findChildViewById(rootView, id);
      if (tvZoom == null) {
        break missingId;
      }

      id = R.id.vvp_video;
      VirtualVideoView vvpVideo = ViewBindings.findChildViewById(rootView, id);
      if (vvpVideo == null) {
        break missingId;
      }

      // The root cast is the last step, so a root that is not a LinearLayout throws
      // ClassCastException only after all twenty-four children were found.
      return new ActivityInterceptAndCropBinding((LinearLayout) rootView, btnPlay, btnRotate, fiv,
          hsvTimeline, ivCancel, ivMirrorLeftright, ivMirrorUpdown, ivReset, ivResets, ivRotate,
          ivSure, llIntercept, llRotateMirror, mTrimLayout, pcv, rlVideo, thumbnail, tvBottomTitle,
          tvInterceptBehindTime, tvInterceptFrontTime, tvResets, tvTrimTime, tvZoom, vvpVideo);
    }
    // getResourceName returns the id in full package:type/entry form, so the message names the
    // view as written in the layout; a NullPointerException is thrown even though nothing was
    // dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
