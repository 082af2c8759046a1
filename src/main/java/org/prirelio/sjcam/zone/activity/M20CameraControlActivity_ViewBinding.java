/*
 * Binds the M20CameraControlActivity layout by resource id. Each found view goes into an activity
 * field, and nine clickable views also get a debouncing click listener that forwards to the
 * activity's single onClick(View). The constructor throws, naming the field or method, if any
 * listed id is missing under source or has the wrong class. The clickable views are also kept in
 * this binding's own fields, so unbind can detach their listeners after it has nulled the
 * activity's fields. unbind works only once.
 */
package org.prirelio.sjcam.zone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.view.JFTabLayout;
import org.videolan.integrate.MediaView;

public class M20CameraControlActivity_ViewBinding implements Unbinder {
  private M20CameraControlActivity target;

  /**
   * Each ...ClickView field holds a view that got a listener, so unbind can still reach it after
   * the activity's field is nulled. For iv_yt, which has no activity field, this is the only
   * reference kept.
   */
  private View ivBackClickView;

  private View ivSettingClickView;

  private View tvSizeClickView;

  private View ivShutdownClickView;

  private View ivTakeClickView;

  private View ivMediaLibClickView;

  private View tvSize2ClickView;

  private View ivCamPhotoClickView;

  private View ivYtClickView;

  public M20CameraControlActivity_ViewBinding(M20CameraControlActivity target) {
    // Roots the search at the decor view, so setContentView must have run before this.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because every anonymous listener below captures it.
   */
  public M20CameraControlActivity_ViewBinding(final M20CameraControlActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found, cast into the activity field, remembered in a
    // ...ClickView field, and then given its listener.
    View view;
    target.mVRecordTimelapseBg = Utils.findRequiredView(source, R.id.fl_timelapse_bg, "field 'mVRecordTimelapseBg'");
    // The description names both the field and the method, so a failed lookup reports both
    // bindings that depend on this id.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    // castView checks the class of a view that was already found, and a mismatch fails with a
    // message naming the field.
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackClickView = view;
    // The debouncing listener drops a click that comes in before an earlier one has been handled,
    // so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All nine listeners call the same onClick, so the activity must tell the views apart by
        // v, for example by its id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'mIvSetting' and method 'onClick'");
    target.mIvSetting = Utils.castView(view, R.id.iv_setting, "field 'mIvSetting'", ImageView.class);
    ivSettingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_size, "field 'mTvSize' and method 'onClick'");
    target.mTvSize = Utils.castView(view, R.id.tv_size, "field 'mTvSize'", TextView.class);
    tvSizeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The battery and quick-setting icons get fields but no listener.
    target.mIvBattery = Utils.findRequiredViewAsType(source, R.id.iv_battery, "field 'mIvBattery'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_shutdown, "field 'mIvShutdown' and method 'onClick'");
    target.mIvShutdown = Utils.castView(view, R.id.iv_shutdown, "field 'mIvShutdown'", ImageView.class);
    ivShutdownClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvQuickSetting = Utils.findRequiredViewAsType(source, R.id.iv_quicksetting, "field 'mIvQuickSetting'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_take, "field 'mIvTake' and method 'onClick'");
    target.mIvTake = Utils.castView(view, R.id.iv_take, "field 'mIvTake'", ImageView.class);
    ivTakeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_medialib, "field 'mIvMediaLib' and method 'onClick'");
    target.mIvMediaLib = Utils.castView(view, R.id.iv_medialib, "field 'mIvMediaLib'", ImageView.class);
    ivMediaLibClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mLoading'", ProgressBar.class);
    target.mTvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_recordtime, "field 'mTvRecordTime'", TextView.class);
    target.mVTitlebar = Utils.findRequiredView(source, R.id.fl_titlebar, "field 'mVTitlebar'");
    target.mLiveViewTip = Utils.findRequiredView(source, R.id.tv_liveview_tip, "field 'mLiveViewTip'");
    target.mVtop = Utils.findRequiredView(source, R.id.v_top, "field 'mVtop'");
    target.mVbottom = Utils.findRequiredView(source, R.id.v_bottom, "field 'mVbottom'");
    target.mRlControl = Utils.findRequiredView(source, R.id.rl_control, "field 'mRlControl'");
    target.mPlayer = Utils.findRequiredViewAsType(source, R.id.ss_video_m20, "field 'mPlayer'", MediaView.class);
    target.mTabCameraModel = Utils.findRequiredViewAsType(source, R.id.jftab, "field 'mTabCameraModel'", JFTabLayout.class);
    target.mIvNoVideoLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'mIvNoVideoLogo'", ImageView.class);
    target.rl_record = Utils.findRequiredViewAsType(source, R.id.rl_record, "field 'rl_record'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_size2, "field 'mtvSize2' and method 'onClick'");
    target.mtvSize2 = Utils.castView(view, R.id.tv_size2, "field 'mtvSize2'", TextView.class);
    tvSize2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvQuickSetting2 = Utils.findRequiredViewAsType(source, R.id.iv_quicksetting2, "field 'mIvQuickSetting2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_cam_photo, "field 'mModelChange' and method 'onClick'");
    target.mModelChange = Utils.castView(view, R.id.iv_cam_photo, "field 'mModelChange'", ImageView.class);
    ivCamPhotoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_recordtime2 = Utils.findRequiredViewAsType(source, R.id.tv_recordtime2, "field 'tv_recordtime2'", TextView.class);
    // iv_yt is bound for its click only, and no activity field receives it.
    view = Utils.findRequiredView(source, R.id.iv_yt, "method 'onClick'");
    ivYtClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    M20CameraControlActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This list must match the constructor. A field set there but not nulled here keeps its view
    // alive after unbind.
    target.mVRecordTimelapseBg = null;
    target.mIvBack = null;
    target.mIvSetting = null;
    target.mTvSize = null;
    target.mIvBattery = null;
    target.mIvShutdown = null;
    target.mIvQuickSetting = null;
    target.mIvTake = null;
    target.mIvMediaLib = null;
    target.mLoading = null;
    target.mTvRecordTime = null;
    target.mVTitlebar = null;
    target.mLiveViewTip = null;
    target.mVtop = null;
    target.mVbottom = null;
    target.mRlControl = null;
    target.mPlayer = null;
    target.mTabCameraModel = null;
    target.mIvNoVideoLogo = null;
    target.rl_record = null;
    target.mtvSize2 = null;
    target.mIvQuickSetting2 = null;
    target.mModelChange = null;
    target.tv_recordtime2 = null;

    // Clearing each listener drops the anonymous listener that captured target, so these views no
    // longer hold a reference to the activity.
    ivBackClickView.setOnClickListener(null);
    ivBackClickView = null;
    ivSettingClickView.setOnClickListener(null);
    ivSettingClickView = null;
    tvSizeClickView.setOnClickListener(null);
    tvSizeClickView = null;
    ivShutdownClickView.setOnClickListener(null);
    ivShutdownClickView = null;
    ivTakeClickView.setOnClickListener(null);
    ivTakeClickView = null;
    ivMediaLibClickView.setOnClickListener(null);
    ivMediaLibClickView = null;
    tvSize2ClickView.setOnClickListener(null);
    tvSize2ClickView = null;
    ivCamPhotoClickView.setOnClickListener(null);
    ivCamPhotoClickView = null;
    ivYtClickView.setOnClickListener(null);
    ivYtClickView = null;
  }
}
