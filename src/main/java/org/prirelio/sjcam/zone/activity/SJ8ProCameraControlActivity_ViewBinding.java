/*
 * Wires the camera control activity's views. Each view is found by id, cast where a specific type
 * is needed and written into the activity's field. Eight of them also get click listeners, and all
 * of those forward to the single target.onClick, which must tell the buttons apart by the clicked
 * view. The binder keeps its own references to those eight views so unbind can later detach the
 * listeners; the remaining views are only written into the activity. Construction must come after
 * the layout is in place, and unbind may run only once; afterwards both the activity's fields and
 * the binder's references are null.
 */
package org.prirelio.sjcam.zone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.view.CirclePercentView;
import org.videolan.integrate.MediaView;

public class SJ8ProCameraControlActivity_ViewBinding implements Unbinder {
  private SJ8ProCameraControlActivity target;

  /**
   * Held only so unbind can remove the listener set on this view; the other View fields below
   * serve the same purpose for their buttons.
   */
  private View ivBackView;

  private View ivSettingView;

  private View tvSizeView;

  private View ivShutdownView;

  private View ivQuickSettingView;

  private View ivTakeView;

  private View ivMediaLibView;

  private View ivYtView;

  public SJ8ProCameraControlActivity_ViewBinding(SJ8ProCameraControlActivity target) {
    // Uses the window's decor view as the search root, so this must run after the content view is
    // set or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public SJ8ProCameraControlActivity_ViewBinding(final SJ8ProCameraControlActivity target,
      View source) {
    this.target = target;

    // If any required lookup throws partway, the fields assigned before it stay set on the
    // activity and no binder is returned to clear them.
    target.mVRecordTimelapseBg = Utils.findRequiredView(source, R.id.fl_timelapse_bg, "field 'mVRecordTimelapseBg'");
    View view;
    // The description string is what the exception reports if the id is missing, naming both the
    // field and the handler that depend on it.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    // The type check is separate from the lookup so the same found view can also receive the
    // listener; an element at this id that is not an ImageView fails here.
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener drops further clicks until the current one has been dispatched and
    // the main thread has run again, so a quick double tap yields one onClick. The anonymous class
    // captures target, which is why unbind must detach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'mIvSetting' and method 'onClick'");
    target.mIvSetting = Utils.castView(view, R.id.iv_setting, "field 'mIvSetting'", ImageView.class);
    ivSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_size, "field 'mTvSize' and method 'onClick'");
    target.mTvSize = Utils.castView(view, R.id.tv_size, "field 'mTvSize'", TextView.class);
    tvSizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The battery icon gets no listener, so it needs no binder reference and unbind only nulls the
    // activity field.
    target.mIvBattery = Utils.findRequiredViewAsType(source, R.id.iv_battery, "field 'mIvBattery'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_shutdown, "field 'mIvShutdown' and method 'onClick'");
    target.mIvShutdown = Utils.castView(view, R.id.iv_shutdown, "field 'mIvShutdown'", ImageView.class);
    ivShutdownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_quicksetting, "field 'mIvQuickSetting' and method 'onClick'");
    target.mIvQuickSetting = Utils.castView(view, R.id.iv_quicksetting, "field 'mIvQuickSetting'", ImageView.class);
    ivQuickSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_take, "field 'mIvTake' and method 'onClick'");
    target.mIvTake = Utils.castView(view, R.id.iv_take, "field 'mIvTake'", ImageView.class);
    ivTakeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_medialib, "field 'mIvMediaLib' and method 'onClick'");
    target.mIvMediaLib = Utils.castView(view, R.id.iv_medialib, "field 'mIvMediaLib'", ImageView.class);
    ivMediaLibView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // From here down to takeCircleView the views are stored without handlers; any interaction with
    // them is not set up by this binder.
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mLoading'", ProgressBar.class);
    target.mTvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_recordtime, "field 'mTvRecordTime'", TextView.class);
    target.mVTitlebar = Utils.findRequiredView(source, R.id.fl_titlebar, "field 'mVTitlebar'");
    target.mLiveViewTip = Utils.findRequiredView(source, R.id.tv_liveview_tip, "field 'mLiveViewTip'");
    target.mVtop = Utils.findRequiredView(source, R.id.v_top, "field 'mVtop'");
    target.mVbottom = Utils.findRequiredView(source, R.id.v_bottom, "field 'mVbottom'");
    target.mRlControl = Utils.findRequiredView(source, R.id.rl_control, "field 'mRlControl'");
    target.mPlayer = Utils.findRequiredViewAsType(source, R.id.ss_video, "field 'mPlayer'", MediaView.class);
    target.mIvNoVideoLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'mIvNoVideoLogo'", ImageView.class);
    target.takeCircleView = Utils.findRequiredViewAsType(source, R.id.take_circle_view, "field 'takeCircleView'", CirclePercentView.class);
    // This view has a listener but no field in the activity, so the binder's reference is the only
    // handle unbind can use to detach it.
    view = Utils.findRequiredView(source, R.id.iv_yt, "method 'onClick'");
    ivYtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SJ8ProCameraControlActivity target = this.target;
    // Calling unbind twice throws instead of silently doing nothing; this.target is cleared before
    // the views so the check holds even for a later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the activity's fields are nulled here; the views themselves stay in the hierarchy
    // untouched.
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
    target.mIvNoVideoLogo = null;
    target.takeCircleView = null;

    // Removing each listener breaks the anonymous listener's hold on the activity, so a view that
    // outlives this binding no longer keeps the activity reachable through it.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivSettingView.setOnClickListener(null);
    ivSettingView = null;
    tvSizeView.setOnClickListener(null);
    tvSizeView = null;
    ivShutdownView.setOnClickListener(null);
    ivShutdownView = null;
    ivQuickSettingView.setOnClickListener(null);
    ivQuickSettingView = null;
    ivTakeView.setOnClickListener(null);
    ivTakeView = null;
    ivMediaLibView.setOnClickListener(null);
    ivMediaLibView = null;
    ivYtView.setOnClickListener(null);
    ivYtView = null;
  }
}
