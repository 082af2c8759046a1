/*
 * Connects the A20 camera-control activity to its layout. The constructor looks up each required
 * view by id, assigns it to a field of the activity, and attaches debounced click listeners to
 * five views. All five listeners call the activity's single onClick method. unbind clears those
 * fields, then detaches the five listeners through the private View fields kept for that purpose.
 * It may run only once per instance.
 */
package org.prirelio.sjcam.zone.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.risepower.camera.widget.SimpleTabLinearLayout;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.view.CamBatteryWidget;
import org.prirelio.sjcam.zone.view.CamShutterWidget;
import org.videolan.integrate.MediaView;

public class CamControlA20Activity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It becomes null after unbind, and a second unbind call throws because of
   * that.
   */
  private CamControlA20Activity target;

  /**
   * The five private View fields hold the clickable views, namely the shutdown, resolution menu,
   * shutter, media library and close-remote-setting icons, so unbind can still reach them after
   * the activity's fields are cleared.
   */
  private View view7f0a0427;

  private View view7f0a0417;

  private View view7f0a042e;

  private View view7f0a03f6;

  private View view7f0a03c2;

  /**
   * Uses the window's decor view as the lookup root, so this constructor only works after the
   * activity's content view is set.
   */
  public CamControlA20Activity_ViewBinding(CamControlA20Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id throws IllegalStateException with the description string, and a view whose class
   * does not match throws on the cast. Either failure stops binding partway through, leaving later
   * fields unassigned.
   */
  public CamControlA20Activity_ViewBinding(final CamControlA20Activity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mPlayer = Utils.findRequiredViewAsType(source, R.id.ss_video, "field 'mPlayer'", MediaView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mLoading'", ProgressBar.class);
    // Binds the three views used while preview is disabled: a tip text, a logo image and a frame.
    // Each is required like the rest, even if the activity only shows them in some states.
    target.mTvPreviewDisabledTip = Utils.findRequiredViewAsType(source, R.id.tv_preview_disabled_resulotion, "field 'mTvPreviewDisabledTip'", TextView.class);
    target.mIvPreviewDisabledLogo = Utils.findRequiredViewAsType(source, R.id.iv_preview_disabled_logo, "field 'mIvPreviewDisabledLogo'", ImageView.class);
    target.mPreviewDisabledModeView = Utils.findRequiredViewAsType(source, R.id.fl_preview_disabled_timelapse, "field 'mPreviewDisabledModeView'", FrameLayout.class);
    target.mPreviewArea = Utils.findRequiredViewAsType(source, R.id.ll_preview_area, "field 'mPreviewArea'", LinearLayout.class);
    target.mTvResulotion = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'mTvResulotion'", TextView.class);
    target.mIvBattery = Utils.findRequiredViewAsType(source, R.id.iv_battery, "field 'mIvBattery'", CamBatteryWidget.class);
    // The view is fetched once as plain View, then cast for the field. The uncast reference is
    // kept so the listener and unbind use the same object.
    view = Utils.findRequiredView(source, R.id.iv_shutdown, "field 'mIvShutdown' and method 'onClick'");
    target.mIvShutdown = Utils.castView(view, R.id.iv_shutdown, "field 'mIvShutdown'", ImageView.class);
    view7f0a0427 = view;
    // Every listener in this constructor forwards to target.onClick, so that method distinguishes
    // the source by the view argument. The debouncing base class drops clicks until the re-enable
    // task posted by the accepted click runs on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_resulotion_menu, "field 'mIvResulotionMenu' and method 'onClick'");
    target.mIvResulotionMenu = Utils.castView(view, R.id.iv_resulotion_menu, "field 'mIvResulotionMenu'", ImageView.class);
    view7f0a0417 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_take, "field 'mShutter' and method 'onClick'");
    target.mShutter = Utils.castView(view, R.id.iv_take, "field 'mShutter'", CamShutterWidget.class);
    view7f0a042e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_medialib, "field 'mIvMedialib' and method 'onClick'");
    target.mIvMedialib = Utils.castView(view, R.id.iv_medialib, "field 'mIvMedialib'", ImageView.class);
    view7f0a03f6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCamModeTab = Utils.findRequiredViewAsType(source, R.id.jftab, "field 'mCamModeTab'", SimpleTabLinearLayout.class);
    target.mTvRecordtime = Utils.findRequiredViewAsType(source, R.id.tv_recordtime, "field 'mTvRecordtime'", TextView.class);
    // This view and the next are bound as plain View, so no class check is made on them.
    target.mControlArea = Utils.findRequiredView(source, R.id.rl_control, "field 'mControlArea'");
    target.mVRemoteCamSettingIco = Utils.findRequiredView(source, R.id.iv_remote_cam_setting, "field 'mVRemoteCamSettingIco'");
    // This icon has no activity field. It is looked up only to receive the click listener, so the
    // private field is its only reference and the only way unbind can detach it.
    view = Utils.findRequiredView(source, R.id.iv_close_remote_setting_ico, "method 'onClick'");
    view7f0a03c2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CamControlA20Activity target = this.target;
    // Throws if unbind was already called. The check runs before anything is cleared, so a
    // repeated call has no side effects.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mPlayer = null;
    target.mLoading = null;
    target.mTvPreviewDisabledTip = null;
    target.mIvPreviewDisabledLogo = null;
    target.mPreviewDisabledModeView = null;
    target.mPreviewArea = null;
    target.mTvResulotion = null;
    target.mIvBattery = null;
    target.mIvShutdown = null;
    target.mIvResulotionMenu = null;
    target.mShutter = null;
    target.mIvMedialib = null;
    target.mCamModeTab = null;
    target.mTvRecordtime = null;
    target.mControlArea = null;
    target.mVRemoteCamSettingIco = null;

    // Listeners are detached after the fields are cleared. That order works because the private
    // View fields, not the activity's fields, supply the views here.
    view7f0a0427.setOnClickListener(null);
    view7f0a0427 = null;
    view7f0a0417.setOnClickListener(null);
    view7f0a0417 = null;
    view7f0a042e.setOnClickListener(null);
    view7f0a042e = null;
    view7f0a03f6.setOnClickListener(null);
    view7f0a03f6 = null;
    view7f0a03c2.setOnClickListener(null);
    view7f0a03c2 = null;
  }
}
