/*
 * Binds the VR camera control screen. Each view is looked up by id in the given tree, cast where a
 * specific type is needed and stored in the activity's field. Nine of these views also get click
 * listeners that forward to target.onClick. The binder keeps its own references to those nine so
 * unbind can detach the listeners. Views without handlers, such as the video surface, the tab
 * layouts, the check boxes and the battery and quick setting icons, are only written into the
 * activity. Binding must follow layout inflation, and unbind may run only once.
 */
package org.prirelio.sjcam.zone.activity;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.view.JFTabLayout;

public class VRCameraControlActivity_ViewBinding implements Unbinder {
  private VRCameraControlActivity target;

  /**
   * Retained solely so unbind can clear this view's click listener; each View field below plays
   * the same role for its own clickable element.
   */
  private View ivBackView;

  private View ivSettingView;

  private View tvSizeView;

  private View ivShutdownView;

  private View ivTakeView;

  private View ivMediaLibView;

  private View qjTypeView;

  private View tvSize2View;

  private View ivCamPhotoView;

  public VRCameraControlActivity_ViewBinding(VRCameraControlActivity target) {
    // Takes the decor view of the activity's window as the root, so the content view must be set
    // first or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in source order, and the first failing one throws; the fields bound before it stay
   * assigned on the activity with no binder left to clear them.
   */
  public VRCameraControlActivity_ViewBinding(final VRCameraControlActivity target, View source) {
    this.target = target;

    View view;
    // The description text feeds the exception message, so a missing id names both the field and
    // the onClick handler that need it.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener ignores further clicks until the current one is dispatched and the
    // main thread runs again. Because the anonymous class captures target, it keeps the activity
    // reachable for as long as the view holds it.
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
    // The video surface is cast to GLSurfaceView and stored; nothing here configures its renderer.
    target.mJfControlVideoview = Utils.findRequiredViewAsType(source, R.id.sf_video, "field 'mJfControlVideoview'", GLSurfaceView.class);
    view = Utils.findRequiredView(source, R.id.tv_size, "field 'mTvSize' and method 'onClick'");
    target.mTvSize = Utils.castView(view, R.id.tv_size, "field 'mTvSize'", TextView.class);
    tvSizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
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
    // The quick setting icon is bound without a listener, so taps on it never reach target.onClick
    // through this binder.
    target.mIvQuicksetting = Utils.findRequiredViewAsType(source, R.id.iv_quicksetting, "field 'mIvQuicksetting'", ImageView.class);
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
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mLoading'", ProgressBar.class);
    target.mTvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_recordtime, "field 'mTvRecordTime'", TextView.class);
    target.mVTitlebar = Utils.findRequiredView(source, R.id.fl_titlebar, "field 'mVTitlebar'");
    target.mLiveViewTip = Utils.findRequiredView(source, R.id.tv_liveview_tip, "field 'mLiveViewTip'");
    // Two JFTabLayout fields are bound, this one from jftab and mTab_control from qj_control; each
    // lookup is independent, so either id missing fails the whole binding.
    target.mTabCameraModel = Utils.findRequiredViewAsType(source, R.id.jftab, "field 'mTabCameraModel'", JFTabLayout.class);
    target.iv_novideo = Utils.findRequiredViewAsType(source, R.id.iv_novideo, "field 'iv_novideo'", ImageView.class);
    target.tv_novideo = Utils.findRequiredViewAsType(source, R.id.tv_novideo, "field 'tv_novideo'", TextView.class);
    target.mVtop = Utils.findRequiredView(source, R.id.v_top, "field 'mVtop'");
    target.mVbottom = Utils.findRequiredView(source, R.id.v_bottom, "field 'mVbottom'");
    target.mRlControl = Utils.findRequiredView(source, R.id.rl_control, "field 'mRlControl'");
    view = Utils.findRequiredView(source, R.id.qj_type, "field 'mIv_qjType' and method 'onClick'");
    target.mIv_qjType = Utils.castView(view, R.id.qj_type, "field 'mIv_qjType'", ImageView.class);
    qjTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mTab_control = Utils.findRequiredViewAsType(source, R.id.qj_control, "field 'mTab_control'", JFTabLayout.class);
    // The check boxes are stored only; no checked-change listener is attached by this binder.
    target.mCbQjtly = Utils.findRequiredViewAsType(source, R.id.cb_qj_tly, "field 'mCbQjtly'", CheckBox.class);
    target.mCbQjfz = Utils.findRequiredViewAsType(source, R.id.cb_qj_fz, "field 'mCbQjfz'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_size2, "field 'mtvSize2' and method 'onClick'");
    target.mtvSize2 = Utils.castView(view, R.id.tv_size2, "field 'mtvSize2'", TextView.class);
    tvSize2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mIvQuickSetting2 = Utils.findRequiredViewAsType(source, R.id.iv_quicksetting2, "field 'mIvQuickSetting2'", ImageView.class);
    // The field name differs from the id here: the error text names mModelChange, while the
    // binder's reference for detaching the listener is ivCamPhotoView.
    view = Utils.findRequiredView(source, R.id.iv_cam_photo, "field 'mModelChange' and method 'onClick'");
    target.mModelChange = Utils.castView(view, R.id.iv_cam_photo, "field 'mModelChange'", ImageView.class);
    ivCamPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    VRCameraControlActivity target = this.target;
    // A second unbind throws here; clearing this.target right after makes every later call fail
    // the same way.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's references to views that belong to the hierarchy
    // being torn down.
    target.mIvBack = null;
    target.mIvSetting = null;
    target.mJfControlVideoview = null;
    target.mTvSize = null;
    target.mIvBattery = null;
    target.mIvShutdown = null;
    target.mIvQuicksetting = null;
    target.mIvTake = null;
    target.mIvMediaLib = null;
    target.mLoading = null;
    target.mTvRecordTime = null;
    target.mVTitlebar = null;
    target.mLiveViewTip = null;
    target.mTabCameraModel = null;
    target.iv_novideo = null;
    target.tv_novideo = null;
    target.mVtop = null;
    target.mVbottom = null;
    target.mRlControl = null;
    target.mIv_qjType = null;
    target.mTab_control = null;
    target.mCbQjtly = null;
    target.mCbQjfz = null;
    target.mtvSize2 = null;
    target.mIvQuickSetting2 = null;
    target.mModelChange = null;

    // Each of the nine listeners is removed and its reference nulled. This releases the captured
    // activity even if a view is held elsewhere after unbind.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivSettingView.setOnClickListener(null);
    ivSettingView = null;
    tvSizeView.setOnClickListener(null);
    tvSizeView = null;
    ivShutdownView.setOnClickListener(null);
    ivShutdownView = null;
    ivTakeView.setOnClickListener(null);
    ivTakeView = null;
    ivMediaLibView.setOnClickListener(null);
    ivMediaLibView = null;
    qjTypeView.setOnClickListener(null);
    qjTypeView = null;
    tvSize2View.setOnClickListener(null);
    tvSize2View = null;
    ivCamPhotoView.setOnClickListener(null);
    ivCamPhotoView = null;
  }
}
