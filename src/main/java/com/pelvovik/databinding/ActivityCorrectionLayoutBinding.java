/*
 * Binds the views of the activity_correction_layout layout to typed final fields. The layout mixes
 * standard widgets with custom views such as BarCorrectionView, CropView, PreviewFrameLayout and
 * VirtualVideoView. Both inflate methods end in bind, which looks up eleven required children in a
 * fixed order. It builds the instance only when all exist, and otherwise throws with the first
 * missing id. The root must be a LinearLayout, because bind casts it.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.bar.BarCorrectionView;
import com.pelvovik.ui.crop.CropView;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;

public final class ActivityCorrectionLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BarCorrectionView barCorrection;

  @NonNull
  public final CropView cvVideoCrop;

  @NonNull
  public final ImageView ivSure;

  @NonNull
  public final ImageView ivVideoCover;

  @NonNull
  public final RadioButton rbCorrectionHor;

  @NonNull
  public final RadioButton rbCorrectionVer;

  @NonNull
  public final RadioGroup rgCorrection;

  /**
   * Typed as PreviewFrameLayout although its name starts with rl; if the layout gives this id to
   * another view class, the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final PreviewFrameLayout rlVideoCropFramePreview;

  @NonNull
  public final TextView tvBottomTitle;

  /**
   * Bound from R.id.tv_reset, the only snake-case id in this layout, so its spelling differs from
   * the field name.
   */
  @NonNull
  public final TextView tvReset;

  @NonNull
  public final VirtualVideoView vvMediaPlayer;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private ActivityCorrectionLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull BarCorrectionView barCorrection, @NonNull CropView cvVideoCrop,
      @NonNull ImageView ivSure, @NonNull ImageView ivVideoCover,
      @NonNull RadioButton rbCorrectionHor, @NonNull RadioButton rbCorrectionVer,
      @NonNull RadioGroup rgCorrection, @NonNull PreviewFrameLayout rlVideoCropFramePreview,
      @NonNull TextView tvBottomTitle, @NonNull TextView tvReset,
      @NonNull VirtualVideoView vvMediaPlayer) {
    this.rootView = rootView;
    this.barCorrection = barCorrection;
    this.cvVideoCrop = cvVideoCrop;
    this.ivSure = ivSure;
    this.ivVideoCover = ivVideoCover;
    this.rbCorrectionHor = rbCorrectionHor;
    this.rbCorrectionVer = rbCorrectionVer;
    this.rgCorrection = rgCorrection;
    this.rlVideoCropFramePreview = rlVideoCropFramePreview;
    this.tvBottomTitle = tvBottomTitle;
    this.tvReset = tvReset;
    this.vvMediaPlayer = vvMediaPlayer;
  }

  /**
   * Returns the stored root as a LinearLayout rather than a plain View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCorrectionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params to the inflater; when attachToParent is true the root
   * is added manually, so parent must then be non-null.
   */
  @NonNull
  public static ActivityCorrectionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_correction_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCorrectionLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Because lookups run in this order, if rgCorrection and vvMediaPlayer are both absent, the
    // exception names rgCorrection.
    missingId: {
      id = R.id.barCorrection;
      BarCorrectionView barCorrection = ViewBindings.findChildViewById(rootView, id);
      if (barCorrection == null) {
        break missingId;
      }

      id = R.id.cvVideoCrop;
      CropView cvVideoCrop = ViewBindings.findChildViewById(rootView, id);
      if (cvVideoCrop == null) {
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

      id = R.id.rbCorrectionHor;
      RadioButton rbCorrectionHor = ViewBindings.findChildViewById(rootView, id);
      if (rbCorrectionHor == null) {
        break missingId;
      }

      id = R.id.rbCorrectionVer;
      RadioButton rbCorrectionVer = ViewBindings.findChildViewById(rootView, id);
      if (rbCorrectionVer == null) {
        break missingId;
      }

      id = R.id.rgCorrection;
      RadioGroup rgCorrection = ViewBindings.findChildViewById(rootView, id);
      if (rgCorrection == null) {
        break missingId;
      }

      id = R.id.rlVideoCropFramePreview;
      PreviewFrameLayout rlVideoCropFramePreview = ViewBindings.findChildViewById(rootView, id);
      if (rlVideoCropFramePreview == null) {
        break missingId;
      }

      id = R.id.tvBottomTitle;
      TextView tvBottomTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomTitle == null) {
        break missingId;
      }

      id = R.id.tv_reset;
      TextView tvReset = ViewBindings.findChildViewById(rootView, id);
      if (tvReset == null) {
        break missingId;
      }

      id = R.id.vvMediaPlayer;
      VirtualVideoView vvMediaPlayer = ViewBindings.findChildViewById(rootView, id);
      if (vvMediaPlayer == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned a view; a root that is not a LinearLayout
      // fails here with ClassCastException.
      return new ActivityCorrectionLayoutBinding((LinearLayout) rootView, barCorrection, cvVideoCrop,
          ivSure, ivVideoCover, rbCorrectionHor, rbCorrectionVer, rgCorrection,
          rlVideoCropFramePreview, tvBottomTitle, tvReset, vvMediaPlayer);
    }
    // Converts the failing id into its resource name for the message; an id with no name makes
    // getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
