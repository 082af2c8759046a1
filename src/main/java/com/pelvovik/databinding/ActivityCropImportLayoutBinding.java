/*
 * Binds the crop-import screen's layout to typed fields. The inflate methods build the view tree
 * from the layout resource and pass its root to bind. bind finds each required child by ID in a
 * fixed order and hands them to the private constructor. The resulting object holds the 23
 * children as final public fields, and getRoot returns the root. An instance exists only when
 * every child is found and the root is a LinearLayout. Otherwise bind throws before constructing
 * anything.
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
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.bar.BarCorrectionView;
import com.pelvovik.ui.crop.CropView;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;

@SuppressWarnings("ALL")
public final class ActivityCropImportLayoutBinding implements ViewBinding {
  /**
   * Private so that callers reach the root only through getRoot. It is typed as LinearLayout
   * because bind casts the view it is given to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BarCorrectionView barCorrection;

  @NonNull
  public final ImageView btnPlay;

  @NonNull
  public final LinearLayout cropProportion;

  @NonNull
  public final CropView cvVideoCrop;

  @NonNull
  public final ImageView ivCancel;

  /**
   * ivMirrorLeftright, ivMirrorUpdown, ivReset and ivRotate are declared as LinearLayout, not
   * ImageView. Callers therefore get only LinearLayout and View methods on them without a further
   * cast.
   */
  @NonNull
  public final LinearLayout ivMirrorLeftright;

  @NonNull
  public final LinearLayout ivMirrorUpdown;

  @NonNull
  public final LinearLayout ivReset;

  @NonNull
  public final LinearLayout ivRotate;

  @NonNull
  public final ImageView ivSure;

  @NonNull
  public final ImageView ivVideoCover;

  /**
   * Each declared type must match the view the layout puts under that ID. In bind, the generic
   * lookup result is cast on assignment, so a mismatch throws ClassCastException instead of
   * reaching the null check.
   */
  @NonNull
  public final RelativeLayout llRotate;

  @NonNull
  public final LinearLayout llRotateMirror;

  @NonNull
  public final LinearLayout mRCLayout;

  @NonNull
  public final RelativeLayout rlFuScreen;

  @NonNull
  public final PreviewFrameLayout rlVideoCropFramePreview;

  @NonNull
  public final ExtSeekBar2 sbTime;

  @NonNull
  public final TextView tvBottomTitle;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvReset;

  @NonNull
  public final TextView tvReturn;

  @NonNull
  public final TextView tvTotalTime;

  @NonNull
  public final VirtualVideoView vvMediaPlayer;

  /**
   * Private, so bind is the only way to build an instance. It stores each reference as given and
   * checks nothing itself, relying on bind having already rejected nulls.
   */
  private ActivityCropImportLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull BarCorrectionView barCorrection, @NonNull ImageView btnPlay,
      @NonNull LinearLayout cropProportion, @NonNull CropView cvVideoCrop,
      @NonNull ImageView ivCancel, @NonNull LinearLayout ivMirrorLeftright,
      @NonNull LinearLayout ivMirrorUpdown, @NonNull LinearLayout ivReset,
      @NonNull LinearLayout ivRotate, @NonNull ImageView ivSure, @NonNull ImageView ivVideoCover,
      @NonNull RelativeLayout llRotate, @NonNull LinearLayout llRotateMirror,
      @NonNull LinearLayout mRCLayout, @NonNull RelativeLayout rlFuScreen,
      @NonNull PreviewFrameLayout rlVideoCropFramePreview, @NonNull ExtSeekBar2 sbTime,
      @NonNull TextView tvBottomTitle, @NonNull TextView tvCurrentTime, @NonNull TextView tvReset,
      @NonNull TextView tvReturn, @NonNull TextView tvTotalTime,
      @NonNull VirtualVideoView vvMediaPlayer) {
    this.rootView = rootView;
    this.barCorrection = barCorrection;
    this.btnPlay = btnPlay;
    this.cropProportion = cropProportion;
    this.cvVideoCrop = cvVideoCrop;
    this.ivCancel = ivCancel;
    this.ivMirrorLeftright = ivMirrorLeftright;
    this.ivMirrorUpdown = ivMirrorUpdown;
    this.ivReset = ivReset;
    this.ivRotate = ivRotate;
    this.ivSure = ivSure;
    this.ivVideoCover = ivVideoCover;
    this.llRotate = llRotate;
    this.llRotateMirror = llRotateMirror;
    this.mRCLayout = mRCLayout;
    this.rlFuScreen = rlFuScreen;
    this.rlVideoCropFramePreview = rlVideoCropFramePreview;
    this.sbTime = sbTime;
    this.tvBottomTitle = tvBottomTitle;
    this.tvCurrentTime = tvCurrentTime;
    this.tvReset = tvReset;
    this.tvReturn = tvReturn;
    this.tvTotalTime = tvTotalTime;
    this.vvMediaPlayer = vvMediaPlayer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCropImportLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCropImportLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root from it.
    // Attachment is always false here and done by hand below, so root is the layout's own top view
    // rather than the parent.
    View root = inflater.inflate(R.layout.activity_crop_import_layout, parent, false);
    // A true attachToParent needs a non-null parent; otherwise addView throws NullPointerException
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCropImportLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block used as a single failure exit. Every missing view breaks to the code after the
    // block, while success returns from inside it, so that code runs only on failure. The label
    // may share its name with the later String because labels and variables live in separate
    // namespaces.
    missingId: {
      // id is set before each lookup, so after a break it names the absent view. For example, if
      // barCorrection exists but btn_play does not, id is R.id.btn_play, the exception names it,
      // and no later view is searched for.
      id = R.id.barCorrection;
      BarCorrectionView barCorrection = ViewBindings.findChildViewById(rootView, id);
      if (barCorrection == null) {
        break missingId;
      }

      id = R.id.btn_play;
      ImageView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.crop_proportion;
      LinearLayout cropProportion = ViewBindings.findChildViewById(rootView, id);
      if (cropProportion == null) {
        break missingId;
      }

      id = R.id.cvVideoCrop;
      CropView cvVideoCrop = ViewBindings.findChildViewById(rootView, id);
      if (cvVideoCrop == null) {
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

      id = R.id.ivVideoCover;
      ImageView ivVideoCover = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoCover == null) {
        break missingId;
      }

      id = R.id.llRotate;
      RelativeLayout llRotate = ViewBindings.findChildViewById(rootView, id);
      if (llRotate == null) {
        break missingId;
      }

      id = R.id.llRotateMirror;
      LinearLayout llRotateMirror = ViewBindings.findChildViewById(rootView, id);
      if (llRotateMirror == null) {
        break missingId;
      }

      id = R.id.mRCLayout;
      LinearLayout mRCLayout = ViewBindings.findChildViewById(rootView, id);
      if (mRCLayout == null) {
        break missingId;
      }

      id = R.id.rl_fu_screen;
      RelativeLayout rlFuScreen = ViewBindings.findChildViewById(rootView, id);
      if (rlFuScreen == null) {
        break missingId;
      }

      id = R.id.rlVideoCropFramePreview;
      PreviewFrameLayout rlVideoCropFramePreview = ViewBindings.findChildViewById(rootView, id);
      if (rlVideoCropFramePreview == null) {
        break missingId;
      }

      id = R.id.sb_time;
      ExtSeekBar2 sbTime = ViewBindings.findChildViewById(rootView, id);
      if (sbTime == null) {
        break missingId;
      }

      id = R.id.tvBottomTitle;
      TextView tvBottomTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomTitle == null) {
        break missingId;
      }

      id = R.id.tv_current_time;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tv_reset;
      TextView tvReset = ViewBindings.findChildViewById(rootView, id);
      if (tvReset == null) {
        break missingId;
      }

      id = R.id.tv_return;
      TextView tvReturn = ViewBindings.findChildViewById(rootView, id);
      if (tvReturn == null) {
        break missingId;
      }

      id = R.id.tv_total_time;
      TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      id = R.id.vvMediaPlayer;
      VirtualVideoView vvMediaPlayer = ViewBindings.findChildViewById(rootView, id);
      if (vvMediaPlayer == null) {
        break missingId;
      }

      // Reached only after all 23 lookups succeed. A root that is not a LinearLayout throws
      // ClassCastException here, even though every child was found.
      return new ActivityCropImportLayoutBinding((LinearLayout) rootView, barCorrection, btnPlay,
          cropProportion, cvVideoCrop, ivCancel, ivMirrorLeftright, ivMirrorUpdown, ivReset,
          ivRotate, ivSure, ivVideoCover, llRotate, llRotateMirror, mRCLayout, rlFuScreen,
          rlVideoCropFramePreview, sbTime, tvBottomTitle, tvCurrentTime, tvReset, tvReturn,
          tvTotalTime, vvMediaPlayer);
    }
    // Converts the numeric ID into its full resource name so that the message says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
