/*
 * Wraps the fragment_edit_pad_setting layout in an object that holds a typed, final reference to
 * each required child view and to the root. Callers get an instance from inflate, which inflates
 * the layout and hands the result to bind, or call bind directly on a tree that is already
 * inflated. bind finds every child by ID in a fixed order and calls the private constructor only
 * once all of them are found, so a built instance never holds a null view. The root must be a
 * RelativeLayout, and getRoot returns it for the caller to display.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.RBLinearLayout;
import com.pelvovik.ui.edit.ListSeekBarView;

/**
 * Each public field is assigned once, in the constructor, and cannot change afterwards, so a
 * reference stays valid for as long as the inflated tree is in use.
 */
public final class FragmentEditPadSettingBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; its RelativeLayout type is enforced by the cast at
   * the end of bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final LinearLayout formatLayout;

  @NonNull
  public final RelativeLayout gifLayout;

  @NonNull
  public final ImageView ivSizeTips;

  @NonNull
  public final LinearLayout llSettingTips;

  @NonNull
  public final ListSeekBarView lsbFps;

  @NonNull
  public final ListSeekBarView lsbSize;

  @NonNull
  public final RadioButton rb1080;

  @NonNull
  public final RadioButton rb480;

  @NonNull
  public final RadioButton rb4k;

  @NonNull
  public final RadioButton rb720;

  @NonNull
  public final RadioButton rbExportGIF;

  @NonNull
  public final RadioButton rbExportVideo;

  @NonNull
  public final RadioButton rbFormat264;

  @NonNull
  public final RadioButton rbFormat265;

  @NonNull
  public final RBLinearLayout rbGIF240;

  @NonNull
  public final RBLinearLayout rbGIF320;

  @NonNull
  public final RBLinearLayout rbGIF640;

  @NonNull
  public final RadioButton rbProfileBaseline;

  @NonNull
  public final RadioButton rbProfileHigh;

  @NonNull
  public final RadioButton rbProfileMain;

  @NonNull
  public final RadioButton rbVideoFormatMov;

  @NonNull
  public final RadioButton rbVideoFormatMp4;

  @NonNull
  public final RadioGroup rgExportType;

  @NonNull
  public final RadioGroup rgProfile;

  @NonNull
  public final RadioGroup rgSize;

  @NonNull
  public final TextView tvFpsTips;

  @NonNull
  public final TextView tvReset;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final TextView tvSizeTips;

  @NonNull
  public final ImageView tvTipsClose;

  @NonNull
  public final LinearLayout videoLayout;

  /**
   * Private, so bind is the only way to build an instance, and bind has already checked every
   * argument for null. Many parameters share a type (for example, fourteen RadioButtons and four
   * TextViews) and are matched only by position, so swapping two arguments in the call from bind
   * would still compile but bind the wrong views.
   */
  private FragmentEditPadSettingBinding(@NonNull RelativeLayout rootView, @NonNull ImageView close,
      @NonNull LinearLayout formatLayout, @NonNull RelativeLayout gifLayout,
      @NonNull ImageView ivSizeTips, @NonNull LinearLayout llSettingTips,
      @NonNull ListSeekBarView lsbFps, @NonNull ListSeekBarView lsbSize,
      @NonNull RadioButton rb1080, @NonNull RadioButton rb480, @NonNull RadioButton rb4k,
      @NonNull RadioButton rb720, @NonNull RadioButton rbExportGIF,
      @NonNull RadioButton rbExportVideo, @NonNull RadioButton rbFormat264,
      @NonNull RadioButton rbFormat265, @NonNull RBLinearLayout rbGIF240,
      @NonNull RBLinearLayout rbGIF320, @NonNull RBLinearLayout rbGIF640,
      @NonNull RadioButton rbProfileBaseline, @NonNull RadioButton rbProfileHigh,
      @NonNull RadioButton rbProfileMain, @NonNull RadioButton rbVideoFormatMov,
      @NonNull RadioButton rbVideoFormatMp4, @NonNull RadioGroup rgExportType,
      @NonNull RadioGroup rgProfile, @NonNull RadioGroup rgSize, @NonNull TextView tvFpsTips,
      @NonNull TextView tvReset, @NonNull TextView tvSize, @NonNull TextView tvSizeTips,
      @NonNull ImageView tvTipsClose, @NonNull LinearLayout videoLayout) {
    this.rootView = rootView;
    this.close = close;
    this.formatLayout = formatLayout;
    this.gifLayout = gifLayout;
    this.ivSizeTips = ivSizeTips;
    this.llSettingTips = llSettingTips;
    this.lsbFps = lsbFps;
    this.lsbSize = lsbSize;
    this.rb1080 = rb1080;
    this.rb480 = rb480;
    this.rb4k = rb4k;
    this.rb720 = rb720;
    this.rbExportGIF = rbExportGIF;
    this.rbExportVideo = rbExportVideo;
    this.rbFormat264 = rbFormat264;
    this.rbFormat265 = rbFormat265;
    this.rbGIF240 = rbGIF240;
    this.rbGIF320 = rbGIF320;
    this.rbGIF640 = rbGIF640;
    this.rbProfileBaseline = rbProfileBaseline;
    this.rbProfileHigh = rbProfileHigh;
    this.rbProfileMain = rbProfileMain;
    this.rbVideoFormatMov = rbVideoFormatMov;
    this.rbVideoFormatMp4 = rbVideoFormatMp4;
    this.rgExportType = rgExportType;
    this.rgProfile = rgProfile;
    this.rgSize = rgSize;
    this.tvFpsTips = tvFpsTips;
    this.tvReset = tvReset;
    this.tvSize = tvSize;
    this.tvSizeTips = tvSizeTips;
    this.tvTipsClose = tvTipsClose;
    this.videoLayout = videoLayout;
  }

  /**
   * Narrows the return type from View to RelativeLayout, so callers can use layout-specific
   * methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so layout parameters declared on the XML root are not resolved against any
   * container, and the returned view stays detached.
   */
  @NonNull
  public static FragmentEditPadSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static FragmentEditPadSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout parameters are built for that container.
    // Attaching is always left to the inflater's false flag and done by hand below, because with
    // true LayoutInflater would return the parent instead of the layout root, and bind needs the
    // root.
    View root = inflater.inflate(R.layout.fragment_edit_pad_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a required ID is missing, the view is already attached to
    // parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static FragmentEditPadSettingBinding bind(@NonNull View rootView) {
    // Always holds the ID of the lookup in progress, so after a break it names the view that was
    // not found.
    int id;
    // Every successful path returns from inside this labeled block. The code after it runs only
    // when a lookup failed and broke out, which avoids a separate flag.
    missingId: {
      // Lookups run in this fixed order, and the first miss stops the method. If both close and
      // tv_reset were absent, the message would name close alone.
      id = R.id.close;
      // The result type is taken from the variable being assigned. A view that has the right ID
      // but an incompatible class fails here with a ClassCastException, not with the
      // NullPointerException below.
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.formatLayout;
      LinearLayout formatLayout = ViewBindings.findChildViewById(rootView, id);
      if (formatLayout == null) {
        break missingId;
      }

      id = R.id.gifLayout;
      RelativeLayout gifLayout = ViewBindings.findChildViewById(rootView, id);
      if (gifLayout == null) {
        break missingId;
      }

      id = R.id.iv_size_tips;
      ImageView ivSizeTips = ViewBindings.findChildViewById(rootView, id);
      if (ivSizeTips == null) {
        break missingId;
      }

      id = R.id.ll_setting_tips;
      LinearLayout llSettingTips = ViewBindings.findChildViewById(rootView, id);
      if (llSettingTips == null) {
        break missingId;
      }

      id = R.id.lsb_fps;
      ListSeekBarView lsbFps = ViewBindings.findChildViewById(rootView, id);
      if (lsbFps == null) {
        break missingId;
      }

      id = R.id.lsb_size;
      ListSeekBarView lsbSize = ViewBindings.findChildViewById(rootView, id);
      if (lsbSize == null) {
        break missingId;
      }

      id = R.id.rb_1080;
      RadioButton rb1080 = ViewBindings.findChildViewById(rootView, id);
      if (rb1080 == null) {
        break missingId;
      }

      id = R.id.rb_480;
      RadioButton rb480 = ViewBindings.findChildViewById(rootView, id);
      if (rb480 == null) {
        break missingId;
      }

      id = R.id.rb_4k;
      RadioButton rb4k = ViewBindings.findChildViewById(rootView, id);
      if (rb4k == null) {
        break missingId;
      }

      id = R.id.rb_720;
      RadioButton rb720 = ViewBindings.findChildViewById(rootView, id);
      if (rb720 == null) {
        break missingId;
      }

      id = R.id.rbExportGIF;
      RadioButton rbExportGIF = ViewBindings.findChildViewById(rootView, id);
      if (rbExportGIF == null) {
        break missingId;
      }

      id = R.id.rbExportVideo;
      RadioButton rbExportVideo = ViewBindings.findChildViewById(rootView, id);
      if (rbExportVideo == null) {
        break missingId;
      }

      id = R.id.rb_format_264;
      RadioButton rbFormat264 = ViewBindings.findChildViewById(rootView, id);
      if (rbFormat264 == null) {
        break missingId;
      }

      id = R.id.rb_format_265;
      RadioButton rbFormat265 = ViewBindings.findChildViewById(rootView, id);
      if (rbFormat265 == null) {
        break missingId;
      }

      id = R.id.rbGIF240;
      RBLinearLayout rbGIF240 = ViewBindings.findChildViewById(rootView, id);
      if (rbGIF240 == null) {
        break missingId;
      }

      id = R.id.rbGIF320;
      RBLinearLayout rbGIF320 = ViewBindings.findChildViewById(rootView, id);
      if (rbGIF320 == null) {
        break missingId;
      }

      id = R.id.rbGIF640;
      RBLinearLayout rbGIF640 = ViewBindings.findChildViewById(rootView, id);
      if (rbGIF640 == null) {
        break missingId;
      }

      id = R.id.rb_profile_baseline;
      RadioButton rbProfileBaseline = ViewBindings.findChildViewById(rootView, id);
      if (rbProfileBaseline == null) {
        break missingId;
      }

      id = R.id.rb_profile_high;
      RadioButton rbProfileHigh = ViewBindings.findChildViewById(rootView, id);
      if (rbProfileHigh == null) {
        break missingId;
      }

      id = R.id.rb_profile_main;
      RadioButton rbProfileMain = ViewBindings.findChildViewById(rootView, id);
      if (rbProfileMain == null) {
        break missingId;
      }

      id = R.id.rb_video_format_mov;
      RadioButton rbVideoFormatMov = ViewBindings.findChildViewById(rootView, id);
      if (rbVideoFormatMov == null) {
        break missingId;
      }

      id = R.id.rb_video_format_mp4;
      RadioButton rbVideoFormatMp4 = ViewBindings.findChildViewById(rootView, id);
      if (rbVideoFormatMp4 == null) {
        break missingId;
      }

      id = R.id.rgExportType;
      RadioGroup rgExportType = ViewBindings.findChildViewById(rootView, id);
      if (rgExportType == null) {
        break missingId;
      }

      id = R.id.rg_profile;
      RadioGroup rgProfile = ViewBindings.findChildViewById(rootView, id);
      if (rgProfile == null) {
        break missingId;
      }

      id = R.id.rg_size;
      RadioGroup rgSize = ViewBindings.findChildViewById(rootView, id);
      if (rgSize == null) {
        break missingId;
      }

      id = R.id.tv_fps_tips;
      TextView tvFpsTips = ViewBindings.findChildViewById(rootView, id);
      if (tvFpsTips == null) {
        break missingId;
      }

      id = R.id.tv_reset;
      TextView tvReset = ViewBindings.findChildViewById(rootView, id);
      if (tvReset == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.tv_size_tips;
      TextView tvSizeTips = ViewBindings.findChildViewById(rootView, id);
      if (tvSizeTips == null) {
        break missingId;
      }

      id = R.id.tv_tips_close;
      ImageView tvTipsClose = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsClose == null) {
        break missingId;
      }

      id = R.id.videoLayout;
      LinearLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      // All children were found by this point, but the cast still throws ClassCastException if the
      // root passed in is not a RelativeLayout.
      return new FragmentEditPadSettingBinding((RelativeLayout) rootView, close, formatLayout,
          gifLayout, ivSizeTips, llSettingTips, lsbFps, lsbSize, rb1080, rb480, rb4k, rb720,
          rbExportGIF, rbExportVideo, rbFormat264, rbFormat265, rbGIF240, rbGIF320, rbGIF640,
          rbProfileBaseline, rbProfileHigh, rbProfileMain, rbVideoFormatMov, rbVideoFormatMp4,
          rgExportType, rgProfile, rgSize, tvFpsTips, tvReset, tvSize, tvSizeTips, tvTipsClose,
          videoLayout);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name so the message is
    // readable. It throws Resources.NotFoundException if the ID has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException that carries the resource name, so a
    // layout without a required ID fails at bind time, not at first use of the field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
